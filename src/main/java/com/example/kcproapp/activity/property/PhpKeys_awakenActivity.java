/*
 * Switches which keys can wake the device and reports the current wake-up source through
 * NorbetoJNI. One button alternates between power-key and any-key wake-up on each tap. The other
 * reads the status and shows it in a toast.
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

/**
 * The screen starts with no record of the device's current tone setting and never reads it.
 */
public class PhpKeys_awakenActivity extends BaseActivity {

	/**
	 * Toggles between 1 and -1; it starts at 1 for each new screen, so the first tap always
	 * selects power-key wake-up whatever the device is currently set to.
	 */
	private int awaken_flag = 1;
	Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_item6_data);
		initTitle(R.string.keys_awaken);
		mContext = this;
		iniwWidget();
		
	}
	private void iniwWidget() {
		Button keys_awaken_btn = (Button)findViewById(R.id.keys_awaken);
		Button get_keys_open_staus_btn = (Button)findViewById(R.id.get_keys_open_staus);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
	
		 //按键唤醒
		keys_awaken_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(awaken_flag == 1){
					NorbetoJNI.getInstance(mContext).CfgPowerKeyWakeUp();
					Toast_main1(R.string.power_key_open);
				}else{
					NorbetoJNI.getInstance(mContext).CfgAnyKeyWakeUp();
					Toast_main1(R.string.any_keys_open);
				}
				// Negating flips the choice for the next tap: 1 becomes -1 and -1 becomes 1.
				awaken_flag = -awaken_flag;
			}
		});
		//获取唤醒源状态
		get_keys_open_staus_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int get_flag;
				get_flag = NorbetoJNI.getInstance(mContext).GetStatusWakeUp();
				// A status of 1 is shown as power key; any other value is shown as any key.
				if(get_flag == 1){
					Toast_main2("唤醒源状态: 电源键");
				}else{
					Toast_main2("唤醒源状态: 任意键");
				}
				
			}
		});
		
	
	}
	
	/**
	 * Toast_main1 takes a string resource id, while Toast_main2 takes literal text.
	 */
	private void Toast_main1(int inter){
		Toast.makeText(mContext, inter, Toast.LENGTH_SHORT).show();
	}
	private void Toast_main2(String inter){
		Toast.makeText(mContext, inter, Toast.LENGTH_SHORT).show();
	}
	
}
