/*
 * Steps through a scan-trigger test. The mode, L1 and R1 keys start a scan unless isTrigger()
 * reports true. Each DEL press moves a counter held in static fields: the first two presses change
 * the prompt, the third shows the back button, and the fourth finishes the activity. Every DEL
 * press also stops the scan. onDestroy stops the scan and turns the scanner off.
 */
package com.example.kcproapp.activity.hard;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.util.Helper;
import com.example.kcproapp.view.ScanActivity;

public class HhpScanTriggerActivity extends ScanActivity {
	private static boolean isToast = false;
	private static TextView textview;
	private static Button backbtn;
	private static int i=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_scan_trigger);
		
		initTitle(R.string.scan_trigger);
		textview=(TextView) findViewById(R.id.triggerText);
		backbtn=(Button) findViewById(R.id.back_btn);
		backbtn.setVisibility(View.INVISIBLE);
		// i is static and outlives the activity, so it is reset here for each new run.
		i=0;
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BUTTON_MODE||keyCode==KeyEvent.KEYCODE_BUTTON_L1||keyCode==KeyEvent.KEYCODE_BUTTON_R1) {
			if (isTrigger()) {
				Helper.showToast(this, R.string.testing);
				// While isTrigger() is true, a press only shows the testing toast and no new scan
				// starts.
				return super.onKeyDown(keyCode, event);
			} else {
				startScan();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DEL) {//删除
			i++;
			if (i==1) {
				textview.setText(R.string.leftscan_trigger_prompt);
			}else if (i==2) {
				textview.setText(R.string.rightscan_trigger_prompt);		
			}else if (i==3) {
				backbtn.setVisibility(View.VISIBLE);
				findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
			}
			// A fifth or later DEL press matches no branch; only stopScan runs.
			if (i==4) {				
				finish();
			}
			stopScan();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		stopScan();
		scanOff();
		super.onDestroy();
		
	}
}
