/*
 * Menu for the scan tests. Each of the three buttons starts another activity with an explicit
 * Intent: HhpScanTriggerActivity for the trigger test, HhpCollectDataActivity for data collection,
 * and HhpSetScanTrigerTimeActivity for the laser-on time. The back button finishes this screen.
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

public class HhpScan_dataActivity extends BaseActivity{
	/**
	 * Holds this activity so the anonymous click listeners can pass it to setClass, since inside
	 * them this refers to the listener.
	 */
	Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_scan_data);
		initTitle(R.string.Scan_data_Test);//标题
		mContext=this;
		iniwWidget();
	}

	private void iniwWidget() {
		Button Scan_Trigger_btn=(Button) findViewById(R.id.Scan_Trigger_btn);//扫描触发
		Button Collect_Data_btn=(Button) findViewById(R.id.Collect_Data_btn);//数据采集
		Button Scan_Triger_Time_btn=(Button) findViewById(R.id.Scan_Triger_Time_btn);//扫描触发时间
		
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
		Scan_Trigger_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap builds a new Intent, and the activity it starts returns here when it
				// finishes.
				Intent intent=new Intent();
				intent.setClass(mContext, HhpScanTriggerActivity.class);
				startActivity(intent);				
			}
		});
		
		Collect_Data_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.setClass(mContext, HhpCollectDataActivity.class);
				startActivity(intent);
			}
		});
		
		Scan_Triger_Time_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mContext, HhpSetScanTrigerTimeActivity.class);
				startActivity(intent);
			}
		});
	}
	
}
