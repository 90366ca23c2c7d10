package com.example.kcproapp.listener;

import android.app.Activity;
import android.view.View;

/**
 * 对话框按钮的点击监听，点击交给 mHonClick 处理
 */
public abstract class EfOnClickListener implements View.OnClickListener {
	public EfOnClickListener(Activity activity) {
	}

	@Override
	public void onClick(View v) {
		// Every click goes straight to mHonClick with the clicked view.
		mHonClick(v);
	}

	public abstract void mHonClick(View v);
}
