/*
 * Each press goes through NorbetoJNI.getInstance with this activity as context. The toggle button
 * alternates between the turn-on and turn-off calls, while the status button asks the device for
 * its actual current state.
 */
package com.example.kcproapp.activity.property;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

import norbeto.android.app.NorbetoJNI;

/**
 * Switches USB debugging through NorbetoJNI and reports its current state.
 */
public class PhpUsb_testingActivity extends BaseActivity {

	Context mContext;
	/**
	 * Local toggle between 1 and -1, starting at 1, so the first press always turns USB debugging
	 * on, whatever the device's state. Later presses then alternate off, on, off.
	 */
	private int usb_flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_item4_data);
		initTitle(R.string.usb_testing);
		mContext = this;
		iniwWidget();



	}


	private void iniwWidget() {
		Button open_usb_test_btn = (Button)findViewById(R.id.usb_testing);
		Button get_usb_test_staus_btn = (Button)findViewById(R.id.get_usb_test_staus);
		findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(PhpUsb_testingActivity.this));

		open_usb_test_btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{

				if (usb_flag == 1) 
				{
					NorbetoJNI.getInstance(mContext).TurnOnUSBDebug();
					Toast_main1(R.string.open_usb_test);
				} 
				else 
				{
					NorbetoJNI.getInstance(mContext).TurnOffUSBDebug();
					Toast_main1(R.string.close_usb_test);
				}
				// Negation flips 1 to -1 and back, which decides what the next press does.
				usb_flag = -usb_flag;
			}
		});
		
		get_usb_test_staus_btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
		{
			// Only a status of exactly 1 is reported as open; any other value is shown as closed.
			if (NorbetoJNI.getInstance(mContext).GetStatusUSBDebug() == 1) 
			{
				Toast_main2("USB调试状态: 打开");
			} 
			else 
			{
				Toast_main2("USB调试状态: 关闭");
			}
		}
		});
	}

	/**
	 * Takes a string resource ID, while Toast_main2 takes literal text.
	 */
	private void Toast_main1(int str)
	{
		Toast.makeText(mContext, str,Toast.LENGTH_SHORT).show();
	}
	private void Toast_main2(String str)
	{
		Toast.makeText(mContext, str,Toast.LENGTH_SHORT).show();
	}
}
