/*
 * Checks that Bluetooth can be switched on: run calls enable and retries every 2 seconds up to
 * MAX_COUNT times. It then posts BLUE_RESULT with the success or failure string id in arg1 and
 * turns the adapter off again.
 */
package com.example.kcproapp.thread;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.kcproapp.activity.R;

/**
 * 蓝牙测试线程
 */
public class BlueTestThread extends BaseThread {

	private static final int MAX_COUNT = 40;
	private static final long DELAY_TIME = 2000;
	public static final int BLUE_RESULT = 0xde;

	private BluetoothAdapter mBluetoothAdapter;
	private Handler blueHandler;

	public BlueTestThread(Context context, BluetoothAdapter mBluetoothAdapter,
			Handler blueHandler) {
		super(context);

		this.mBluetoothAdapter = mBluetoothAdapter;
		this.blueHandler = blueHandler;
	}

	@Override
	public void run() {
		// The thread was built with no Runnable, so this call does nothing.
		super.run();

		int count = 0;
		if (!mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.enable();
		}

		// Allows at most 40 waits of 2 s, about 80 s, and exits as soon as the adapter reports
		// enabled.
		while (!mBluetoothAdapter.isEnabled() && count < MAX_COUNT) {
			mBluetoothAdapter.enable();
			try {
				Thread.sleep(DELAY_TIME);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			count++;
		}

		Message msg = blueHandler.obtainMessage();
		msg.what = BLUE_RESULT;
		// Failure only when the adapter is still off after the last try.
		if (!mBluetoothAdapter.isEnabled()) {
			msg.arg1 = R.string.blue_scan_failure;
		} else {
			msg.arg1 = R.string.blue_scan_success;
		}

		// The result was read before this call, so it reports the state that was reached, not the
		// disabled one.
		mBluetoothAdapter.disable();

		blueHandler.sendMessage(msg);
	}
}
