/*
 * Menu screen that chooses between the USB charge and USB connection screens. Each button starts
 * its target activity with an explicit intent and does not finish this one, so going back from the
 * target returns to this menu. The back button finishes the menu itself.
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

public class HhpUsbCharge_ConnectionActivity extends BaseActivity{

	/**
	 * Holds this activity so the anonymous click listeners can build explicit intents.
	 */
	Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_charge_connection);
		initTitle(R.string.Usb_Charge_Connection);
		mContext=this;
		iniwWidget();
	}
	
	private void iniwWidget() {
		Button Charge=(Button)findViewById(R.id.Charge_btn);
		Button Connection=(Button)findViewById(R.id.Connection_btn);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(HhpUsbCharge_ConnectionActivity.this));
		Charge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mContext, HhpUsbChargeActivity.class);
				// This menu is not finished, so it stays under the charge screen on the back
				// stack.
				HhpUsbCharge_ConnectionActivity.this.startActivity(intent);
			}
		});
		
		Connection.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mContext, HhpUsbConnectionActivity.class);
				// Same pattern as the charge button, with the connection screen as the target.
				HhpUsbCharge_ConnectionActivity.this.startActivity(intent);
			}
		});
	}
	
	
	
}
