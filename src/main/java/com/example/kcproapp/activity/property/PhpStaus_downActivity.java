/*
 * Switches status bar pull-down through NorbetoJNI and reads back whether it is enabled.
 * staus_down_btn keeps an int flag that starts at 1 and is negated after each click, so clicks
 * alternate between TurnOnStatusBarExpand and TurnOffStatusBarExpand without checking the device.
 * get_bar_staus_btn asks GetStatusBarExpand on each click and reports "open" only for a return of
 * 1.
 */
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

public class PhpStaus_downActivity extends BaseActivity {

	/**
	 * 1 means the next click enables expansion; -1 means it disables it.
	 */
	private int staus_down_flag = 1;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_item5_data);
		initTitle(R.string.staus_down);
		mContext = this;
		iniwWidget();
	}

	private void iniwWidget() {
		Button staus_down_btn = (Button) findViewById(R.id.staus_down);
		Button get_bar_staus_btn = (Button) findViewById(R.id.get_bar_staus);
		findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));
		
		staus_down_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (staus_down_flag == 1) {
					NorbetoJNI.getInstance(mContext).TurnOnStatusBarExpand();
					Toast_main1(R.string.open_bar_staus);
				} else {
					NorbetoJNI.getInstance(mContext).TurnOffStatusBarExpand();
					Toast_main1(R.string.close_bar_staus);
				}
				staus_down_flag = -staus_down_flag;
			}
		});

		get_bar_staus_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NorbetoJNI.getInstance(mContext).GetStatusBarExpand() == 1) {
					Toast_main2("状态栏下拉状态: 打开");
				} else {
					Toast_main2("状态栏下拉状态: 关闭");
				}
			}
		});
	}

	private void Toast_main1(int inter) {
		Toast.makeText(mContext, inter, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Used for literal status strings, while Toast_main1 takes resource ids.
	 */
	private void Toast_main2(String inter) {
		Toast.makeText(mContext, inter, Toast.LENGTH_SHORT).show();
	}
}
