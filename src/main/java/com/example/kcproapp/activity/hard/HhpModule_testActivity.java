/*
 * Menu screen for the module tests. Each of three buttons opens its own test activity (Bluetooth,
 * WLAN, GPRS) through an explicit Intent, and the title-bar back button closes the screen.
 */
package com.example.kcproapp.activity.hard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

public class HhpModule_testActivity extends BaseActivity {
	Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_module_test);
		initTitle(R.string.Module_Test);
		// Set before any click can happen, because each button listener uses it as the Intent's
		// source context.
		mContext = this;
		
		iniwWidget();
	}
	
	private void iniwWidget(){
		Button Bluth_Module_btn = (Button)findViewById(R.id.Bluth_Module_btn);
		Button Wlan_Module_btn = (Button)findViewById(R.id.Wlan_Module_btn);
		Button Gprs_Module_btn = (Button)findViewById(R.id.Gprs_Module_btn);
		//返回按钮监听
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
		
		Bluth_Module_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The test activity starts on top of this one, so this menu stays underneath and
				// is shown again when the test finishes.
				Intent intent = new Intent();
				intent.setClass(mContext, HhpBlueTestActivity.class);
				startActivity(intent);
				
			}
		});
		
		Wlan_Module_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, HhpWifiTestActivity.class);
				startActivity(intent);
			}
		});
		
		Gprs_Module_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, HhpGprsTestActivity.class);
				startActivity(intent);
			}
		});
	}
}
