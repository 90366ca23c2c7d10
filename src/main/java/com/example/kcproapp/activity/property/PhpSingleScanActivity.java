/*
 * Single-scan test screen. A scan starts from a trigger key press or from a
 * com.android.keycode.scanner broadcast whose SCANNER extra is 0. onScanResults posts each result
 * to the handler as a SCAN_RESULT message, and the handler writes non-empty results into the site
 * code field. onCreate registers the receiver and loads two sounds; onDestroy unregisters the
 * receiver and releases the sound pool.
 */
package com.example.kcproapp.activity.property;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.util.Helper;
import com.example.kcproapp.view.ScanActivity;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class PhpSingleScanActivity extends ScanActivity {

	private EditText siteCodeEdit;
	private Map<Integer, Integer> soundMap;
	SoundPool soundpool;
	BroadcastReceiver receiver = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_single_scan);
		initTitle(R.string.single_scan);

		initWidget();
		
		// Allows two simultaneous streams on the system audio stream; the normal and abnormal scan
		// sounds are loaded once here and freed in onDestroy.
		soundpool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
		soundpool.load(this, R.raw.scan_normal_1, 1);
		soundpool.load(this, R.raw.scan_abnormal, 1);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.keycode.scanner");
		receiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.android.keycode.scanner")) {
					// A missing SCANNER extra defaults to 1, so only an explicit 0 starts a scan.
					if (intent.getIntExtra("SCANNER", 1) == 0) {
						startScan();
					}
				}
			}
		};
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		soundpool.release();
	}
	
	/**
	 * Starts false, so the first trigger press after opening does not scan until a trigger key has
	 * been released once; after that, each press can start a scan.
	 */
	private boolean isScanKeyUp = false;
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("####key="+keyCode);
		// device scan trigger key codes
		if (keyCode == KeyEvent.KEYCODE_BUTTON_MODE || keyCode == KeyEvent.KEYCODE_BUTTON_L1 
				|| keyCode == KeyEvent.KEYCODE_BUTTON_R1 || keyCode == KeyEvent.KEYCODE_UNKNOWN || keyCode == KeyEvent.KEYCODE_1) {
			// Held keys repeat key-down events; clearing isScanKeyUp on every down lets only the
			// first down of a press start a scan, and only when isTrigger() returns false.
			if(!isTrigger() && isScanKeyUp) {
				startScan();
			}
			isScanKeyUp = false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BUTTON_MODE || keyCode == KeyEvent.KEYCODE_BUTTON_L1 
				|| keyCode == KeyEvent.KEYCODE_BUTTON_R1 || keyCode == KeyEvent.KEYCODE_UNKNOWN || keyCode == KeyEvent.KEYCODE_1) {
			isScanKeyUp = true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	private void initWidget() {
		siteCodeEdit = (EditText) findViewById(R.id.site_code);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));	
	}
	
	/**
	 * Calls the superclass first, then forwards the result through the handler instead of touching
	 * siteCodeEdit here.
	 */
	public void onScanResults(String result) {
		super.onScanResults(result);
		Message msg = handler.obtainMessage();
		msg.what = SCAN_RESULT;
		msg.obj = result;
		handler.sendMessage(msg);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// SCAN_RESULT marks a scan result; empty or null results leave the
			// field as it is.
			if (msg.what == SCAN_RESULT) {
				if (msg.obj != null && !msg.obj.equals("")) {
					System.out.println("AAAA+msg.obj:"+msg.obj.toString());
					// The last shown result is also kept in the message field.
					message = msg.obj.toString();
					siteCodeEdit.setText(msg.obj.toString());
					// Moves the cursor to the end of the new text.
					Helper.setCursorEnd(siteCodeEdit);
				}
			}
		}
	};

	String fileName = "SingleScan";
	/**
	 * Appends content and a CRLF to /sdcard/<path>.txt in GB2312, creating the file if it does not
	 * exist; any failure is only logged, so callers cannot tell that a write failed.
	 */
	public static void put(String content, String path) {
		try {
			FileOutputStream fos;
			String file = "/sdcard/" + path + ".txt";
			fos = new FileOutputStream(file, true);
			OutputStreamWriter writer = new OutputStreamWriter(fos, "gb2312");
			writer.write(content);
			writer.write("\r\n");
			writer.flush();
			writer.close();
			fos.close();
		} catch (Exception e) {
			Log.e("m", "file write error");
		}
	}
	
	String message=null;
}
