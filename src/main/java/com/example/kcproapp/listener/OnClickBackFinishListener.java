package com.example.kcproapp.listener;

import android.app.Activity;
import android.view.View;

/**
 * 返回按钮：点击关闭所在界面
 */
public class OnClickBackFinishListener implements View.OnClickListener {
	private Activity activity;

	public OnClickBackFinishListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishes the activity given at construction, whichever view was clicked.
		activity.finish();
	}
}
