package com.example.kcproapp.activity.hard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

/**
 * WLAN模块测试：开关WLAN，显示已连接网络的信号强度
 */
public class HhpWifiTestActivity extends BaseActivity {

	private TextView signalStrength;
	private WifiManager wifiManager;

	/** WLAN状态、连接或信号变化时刷新显示 */
	private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showSignal();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_wifi_test);
		initTitle(R.string.wlan_test);
		// Taken from the application context so the manager does not keep a reference to this
		// activity.
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		signalStrength = (TextView) findViewById(R.id.signal_strength);
		// The WLAN toggle reuses the gprs_onoff id from its layout.
		Button wifiOnOff = (Button) findViewById(R.id.gprs_onoff);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));

		wifiOnOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
				// setWifiEnabled returns before the switch finishes, so this may still show the
				// old state; the state broadcast updates it later.
				showSignal();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		registerReceiver(wifiReceiver, filter);
		// Refreshed at once, since broadcasts sent while paused were not received.
		showSignal();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(wifiReceiver);
	}

	/**
	 * 已连接网络时显示信号强度，否则提示先配置WLAN
	 */
	private void showSignal() {
		WifiInfo info = wifiManager.getConnectionInfo();
		// A network id of -1 means no network is connected, so there is no RSSI to show.
		if (wifiManager.isWifiEnabled() && info != null && info.getNetworkId() != -1) {
			signalStrength.setText(getString(R.string.signal_strength) + info.getRssi() + "dBm");
		} else {
			signalStrength.setText(R.string.config_wifi_prompt);
		}
	}
}
