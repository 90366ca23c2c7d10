/*
 * A base activity that keeps the screen on, powers the barcode scanner on at creation and
 * registers itself as the scanner's result callback. On destroy it stops the scanner and then
 * powers it off. Subclasses drive scanning through the start, stop, on, off and trigger-state
 * methods, each of which forwards to the shared scanner object. Scan results are only printed
 * here.
 */
package com.example.kcproapp.view;

import android.os.Bundle;

import norbeto.android.app.NorbetoJNI;

/**
 * 扫描BaseActivity
 */
public class ScanActivity extends BaseActivity implements NorbetoJNI.ScanCallBack {

	private NorbetoJNI jni;
	private int LaserOntime;
	protected static final int SCAN_RESULT = 0xAD;
	protected static final int START_SCAN = 0xDD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置屏幕常亮
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		jni = NorbetoJNI.getInstance(this);
		// Registering the callback before powering on routes scan results to the onScanResults
		// overrides below.
		jni.setmScanCB(this);
		jni.SetScannerOn();
	}

	@Override
	public void onScanResults(String code) {
		System.out.println("#code :" + code);
	}

	@Override
	protected void onDestroy() {
		// Stopping comes before powering off, so an active scan is ended first.
		jni.SetScannerStop();
		jni.SetScannerOff();
		System.out.println("ScannerDestory:::::");
		super.onDestroy();
	}

	@Override
	public void onScanResults(String barCode, int codeType) {
		System.out.println("type:" + codeType + "#code :" + barCode);
	}

	/**
	 * 开始扫描
	 */
	public void startScan() {
		System.out.println("#########################2:getstate start");
		jni.SetScannerStart();
	}

	/**
	 * 打开扫描头
	 */
	public void scanOn() {
		System.out.println("#########################2:getstate on");
		jni.SetScannerOn();
	}

	/**
	 * 关闭扫描头
	 */
	public void scanOff() {
		System.out.println("#########################2:getstate off");
		jni.SetScannerOff();
	}

	/**
	 * 返回扫描按键状态
	 */
	public boolean isTrigger() {
		boolean ret = true;
		ret = jni.GetScannerIsScanning();
		if (ret == false) {
			System.out.println("#########################2:getstate false");
		} else {
			System.out.println("#########################2:getstate true");
		}
		return ret;
	}

	public void stopScan() {
		System.out.println("#########################2:getstate stop");
		jni.SetScannerStop();
	}

}
