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
 * 浏览器与输入法：允许或禁止浏览器，打开或关闭自带输入法切换。按钮显示下一步操作，提示显示新状态。
 */
public class PhpBrower_nputswitchActivity extends BaseActivity {

	Context mContext;
	private Button brower_btn;
	private Button own_nputswitch_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_item8_data);
		initTitle(R.string.brower_nputswitch);
		mContext = this;
		iniwWidget();
	}

	private void iniwWidget() {
		brower_btn = (Button) findViewById(R.id.brower);
		own_nputswitch_btn = (Button) findViewById(R.id.own_nputswitch);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
		// Labels are set before the first press so they match the current state.
		showLabels();

		brower_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorbetoJNI jni = NorbetoJNI.getInstance(mContext);
				// Status 1 means on; any other value counts as off, so this press turns it on.
				if (jni.GetStatusBrowser() == 1) {
					jni.TurnOffBrowser();
				} else {
					jni.TurnOnBrowser();
				}
				// Status is read again after switching, so the toast reports the state the device
				// reached, not the one asked for.
				Toast_main1(jni.GetStatusBrowser() == 1 ? R.string.en_browser : R.string.dis_browser);
				showLabels();
			}
		});

		own_nputswitch_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorbetoJNI jni = NorbetoJNI.getInstance(mContext);
				if (jni.GetStatusInputSwitch() == 1) {
					jni.TurnOffInputSwitch();
				} else {
					jni.TurnOnInputSwitch();
				}
				Toast_main1(jni.GetStatusInputSwitch() == 1 ? R.string.turnon_inputswitch : R.string.turnoff_inputswitch);
				showLabels();
			}
		});
	}

	/** 按钮文字为按下后将做的操作 */
	private void showLabels() {
		NorbetoJNI jni = NorbetoJNI.getInstance(mContext);
		brower_btn.setText(jni.GetStatusBrowser() == 1 ? R.string.close_browser : R.string.open_browser);
		own_nputswitch_btn.setText(jni.GetStatusInputSwitch() == 1 ? R.string.close_owner_typewriting : R.string.open_owner_typewriting);
	}

	/**
	 * inter is a string resource id.
	 */
	private void Toast_main1(int inter) {
		Toast.makeText(mContext, inter, Toast.LENGTH_SHORT).show();
	}
}
