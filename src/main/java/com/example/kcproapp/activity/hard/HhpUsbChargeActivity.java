/*
 * Static USB charging status screen that shows its layout and title and finishes when the back
 * button is pressed.
 */
package com.example.kcproapp.activity.hard;

import android.os.Bundle;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

/**
 * USB充电状态监测
 */
public class HhpUsbChargeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_usb_charge);
		initTitle(R.string.usb_charge);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(HhpUsbChargeActivity.this));
		
	}
}
