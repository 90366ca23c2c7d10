package com.example.kcproapp.download;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * WIFI管理：扫描网络、取扫描结果、连接指定网络
 */
public class WifiAdmin {
	private WifiManager wifiManager;

	public WifiAdmin(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 开始扫描
	 */
	public void startScan() {
		// Returns at once; results arrive later through getWifiList.
		wifiManager.startScan();
	}

	/**
	 * 扫描结果
	 * @return 扫描到的网络，没有时为null
	 */
	public List<ScanResult> getWifiList() {
		List<ScanResult> results = wifiManager.getScanResults();
		// An empty list becomes null, so callers check only for null.
		if (results == null || results.isEmpty()) {
			return null;
		}
		return results;
	}

	/**
	 * 添加网络并启用它
	 * @return 添加且启用成功时为true
	 */
	public boolean connect(WifiConfiguration config) {
		int netId = wifiManager.addNetwork(config);
		// Passing true disables the other configured networks so the device connects to this one.
		return wifiManager.enableNetwork(netId, true);
	}
}
