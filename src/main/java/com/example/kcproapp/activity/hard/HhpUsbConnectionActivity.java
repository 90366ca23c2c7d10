package com.example.kcproapp.activity.hard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

/**
 * USB连接测试：由系统的USB状态广播判断是否已连接电脑
 */
public class HhpUsbConnectionActivity extends BaseActivity {

	/** 系统USB状态广播（粘性），extra connected 为是否连接了USB主机 */
	private static final String ACTION_USB_STATE = "android.hardware.usb.action.USB_STATE";

	private BroadcastReceiver usbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as not connected.
			boolean connected = intent.getBooleanExtra("connected", false);
			Toast.makeText(HhpUsbConnectionActivity.this,
					connected ? R.string.usb_connection_success : R.string.usb_connection_failure,
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_usb_connection);
		initTitle(R.string.Usb_Connection);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(HhpUsbConnectionActivity.this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The USB state broadcast is sticky, so registering delivers the last state at once and a
		// toast shows on every resume.
		registerReceiver(usbReceiver, new IntentFilter(ACTION_USB_STATE));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume; unregistering a receiver that is not
		// registered throws.
		unregisterReceiver(usbReceiver);
	}
}
