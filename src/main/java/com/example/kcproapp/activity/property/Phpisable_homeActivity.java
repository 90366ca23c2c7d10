package com.example.kcproapp.activity.property;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

import norbeto.android.app.NorbetoJNI;

/**
 * 禁用/启用HOME键和触摸屏（K7专用），并查看其状态
 */
public class Phpisable_homeActivity extends BaseActivity {

	/**
	 * Used as the context for the native helper and for toasts.
	 */
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_item12_data);
		initTitle(R.string.isable_home);
		mContext = this;
		iniwWidget();
	}

	private void iniwWidget() {
		Button home_open_close_btn = (Button) findViewById(R.id.home_open_close_btn);
		Button home_status_btn = (Button) findViewById(R.id.home_status_btn);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));

		// Each press switches the home key to the other state.
		home_open_close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1 means enabled. The toast here names the state asked for, not one read back
				// afterwards.
				if (NorbetoJNI.getInstance(mContext).GetStatusHome_touch_screen() == 1) {
					NorbetoJNI.getInstance(mContext).Disable_home_touch_screen();
					Toast_main1(R.string.close_home_status);
				} else {
					NorbetoJNI.getInstance(mContext).Enable_home_touch_screen();
					Toast_main1(R.string.open_home_status);
				}
			}
		});

		home_status_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the current state only; nothing is changed.
				if (NorbetoJNI.getInstance(mContext).GetStatusHome_touch_screen() == 1) {
					Toast_main1(R.string.open_home_status);
				} else {
					Toast_main1(R.string.close_home_status);
				}
			}
		});
	}

	private void Toast_main1(int inter) {
		Toast.makeText(mContext, inter, Toast.LENGTH_SHORT).show();
	}
}
