package com.example.kcproapp.activity.property;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

/**
 * 蓝牙设置：开关蓝牙，扫描并列出找到的设备（名称和地址）
 */
public class PhpBlueSettingsActivity extends BaseActivity {

	private BluetoothAdapter bluetoothAdapter;
	private ArrayAdapter<String> deviceAdapter;

	/** 每找到一个设备，加入列表 */
	private BroadcastReceiver foundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			deviceAdapter.add(device.getName() + "\n" + device.getAddress());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_blue_settings);
		initTitle(R.string.blue_settings);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		Button blueToggle = (Button) findViewById(R.id.blue_toggle);
		Button blueScan = (Button) findViewById(R.id.blue_scan);
		ListView blueList = (ListView) findViewById(R.id.blue_list);
		deviceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		blueList.setAdapter(deviceAdapter);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));

		blueToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// enable and disable return at once; the change completes in the background.
				if (bluetoothAdapter.isEnabled()) {
					bluetoothAdapter.disable();
				} else {
					bluetoothAdapter.enable();
				}
			}
		});

		blueScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Old results are cleared first; an ongoing discovery is cancelled so the new one
				// starts from the beginning.
				deviceAdapter.clear();
				if (bluetoothAdapter.isDiscovering()) {
					bluetoothAdapter.cancelDiscovery();
				}
				bluetoothAdapter.startDiscovery();
			}
		});

		// Registered in onCreate and removed in onDestroy, so devices keep being added while this
		// screen is in the background.
		registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(foundReceiver);
		// Discovery is a system-wide scan, so it is stopped when the screen goes away.
		bluetoothAdapter.cancelDiscovery();
	}
}
