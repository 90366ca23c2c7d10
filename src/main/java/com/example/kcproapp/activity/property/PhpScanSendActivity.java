/*
 * Offers the scan-and-send modes and routes to their screens. Each of the three mode buttons sets
 * the Wi-Fi radio through setWifi and then opens PhpScanSendDetailActivity with a "scan_title"
 * extra. That extra holds a string resource id, which the detail screen uses both as its title and
 * to choose how it sends. The remaining buttons open the system Wi-Fi settings and
 * PhpUploadTimeSettingsActivity. initWidget must run before initListener, because the listeners
 * are attached to the button fields it fills.
 */
package com.example.kcproapp.activity.property;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

public class PhpScanSendActivity extends BaseActivity {
	
	
	private Button wlanBtn;
	private Button gprsBtn;
	private Button wlanBtn5s;
	private WifiManager mWifiManager;
	private Button netWorkSettingsBtn;
	private Button settingsBtn;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_scan_send);
		initTitle(R.string.scan_and_send);
		initWidget();
		initListener();
	}

	/**
	 * Needs the fields set by initWidget; if called earlier, the first setOnClickListener would
	 * throw a NullPointerException.
	 */
	private void initListener() {
		netWorkSettingsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent wlanIntent = new Intent();
				wlanIntent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
				startActivity(wlanIntent);
			}
		});
		gprsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// GPRS mode switches Wi-Fi off so traffic goes over mobile data; the detail screen
				// waits until Wi-Fi reports off before its first send.
				PhpScanSendActivity.this.setWifi(false);
				Intent intent = new Intent(PhpScanSendActivity.this, PhpScanSendDetailActivity.class);
				// The extra is an int resource id, not text; the detail screen compares it against
				// R.string ids to pick its mode.
				intent.putExtra("scan_title", R.string.gprs_scan_send);
				startActivity(intent);
			}
		});
		wlanBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhpScanSendActivity.this.setWifi(true);
				Intent intent = new Intent(PhpScanSendActivity.this, PhpScanSendDetailActivity.class);
				intent.putExtra("scan_title", R.string.wlan_scan_send);
				startActivity(intent);
			}
		});
		wlanBtn5s.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhpScanSendActivity.this.setWifi(true);
				Intent intent = new Intent(PhpScanSendActivity.this, PhpScanSendDetailActivity.class);
				// scan_prompt is the id the detail screen treats as its timed mode: a sound and
				// vibration per scan, a scan every 5 s, and one send per batch of scans.
				intent.putExtra("scan_title", R.string.scan_prompt);
				startActivity(intent);
			}
		});
		settingsBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhpScanSendActivity.this, PhpUploadTimeSettingsActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initWidget() {
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
		netWorkSettingsBtn = (Button) findViewById(R.id.net_work_settings);
		gprsBtn = (Button) findViewById(R.id.gprs_scan_send);
		wlanBtn = (Button) findViewById(R.id.wlan_scan_send);
		wlanBtn5s=(Button) findViewById(R.id.wlan_scan_send5s);
		settingsBtn = (Button) findViewById(R.id.upload_time_settings);
	}
	/**
	 * Changes the radio only when its state differs from the one asked for. setWifiEnabled returns
	 * before the change takes effect, which is why the detail screen polls the Wi-Fi state.
	 */
	public void setWifi(boolean isEnable){
		mWifiManager = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
		if(isEnable){
			if(!mWifiManager.isWifiEnabled()){
				mWifiManager.setWifiEnabled(true);
			}
		}else{
			if(mWifiManager.isWifiEnabled()){
				mWifiManager.setWifiEnabled(false);
			}
		}
	}
}
