/*
 * Reads the battery voltage through NorbetoJNI and shows it with an mV suffix, reusing the
 * SIM-test layout and its result text view.
 */
package com.example.kcproapp.activity.hard;

import android.os.Bundle;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.view.BaseActivity;

import norbeto.android.app.NorbetoJNI;

public class HhpBatteryValueActivity extends BaseActivity {
	
	private TextView batteryResult;
	private int  Value = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_sim_test);
		initTitle(R.string.ad_sample_test);
		initWidget();
	}
	
	private void initWidget(){
		NorbetoJNI jni = NorbetoJNI.getInstance(this);
		// The voltage is read once on creation.
		Value = jni.GetBatteryVoltage();
		System.out.println("AD= "+Value);
		batteryResult = (TextView) findViewById(R.id.sim_result);
		// The number is shown exactly as returned, with only the unit text appended.
		batteryResult.setText(Value+"mV");
		
	}
	
}
