/*
 * Tests three scan-key trigger modes chosen by the "mode" intent extra: 0 starts a scan on key
 * press, 1 also stops it on key release, and 2 starts a new scan after every result. Key handlers
 * start and stop scans through ScanActivity. Results come back through onScanResults to handler,
 * which plays a sound, shows the code and, in mode 2, starts the next scan.
 */
package com.example.kcproapp.activity.property;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.manager.SoundManager;
import com.example.kcproapp.util.Helper;
import com.example.kcproapp.view.DexEditText;
import com.example.kcproapp.view.ScanActivity;

public class PhpKeyScanTrigerMode extends ScanActivity {

	/**
	 * Set from the "mode" extra; a missing extra gives -1, which shows no help text and behaves
	 * like mode 0.
	 */
	private int keymode = 0;
	private static final String help0 = "按扫描键出光，扫描到数据或超时 灭光";
	private static final String help1 = "按住扫描键出光，松开扫描键灭光，长按扫描到数据或超时 也灭光";
	private static final String help2 = "按扫描键后持续亮光，扫到数据 或 超时后 会重新激发扫描";
	private TextView texthelp;
	private DexEditText scanResult;
	private Context mContext;

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 如果收到扫描结果消息
			if(SCAN_RESULT == msg.what){

				// 如果收到的扫描码不为空

				if (msg.obj != null && !msg.obj.toString().equals("")) {
					SoundManager.getInstance(mContext).playSuccessSound();
					scanResult.setText(msg.obj.toString());
					Helper.setCursorEnd(scanResult);

				} else {
					SoundManager.getInstance(mContext).playFailureSound();
				}
				// In mode 2 a scan is started again after each result, empty or not, unless one is
				// already triggered.
				if(keymode == 2){
					if(!isTrigger()){
						startScan();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.php_keyscanmode);
		mContext = this;
		keymode = getIntent().getIntExtra("mode", -1);
		Log.v("ScanMode", "keymode="+keymode);
		texthelp = (TextView) findViewById(R.id.texthelp);
		if(keymode == 0){
			texthelp.setText(help0);
		}
		else if(keymode == 1){
			texthelp.setText(help1);
		}
		else if(keymode == 2){
			texthelp.setText(help2);
		}
		scanResult = (DexEditText) findViewById(R.id.code_edit);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down event starts a scan and held-key repeats are ignored; every key
		// still goes on to the superclass.
		if (event.getRepeatCount() == 0) {
			switch (keyCode) {

			// 扫描键
			case KeyEvent.KEYCODE_BUTTON_L1:
			case KeyEvent.KEYCODE_BUTTON_R1:
			case KeyEvent.KEYCODE_BUTTON_MODE:


				if(!isTrigger()){
					startScan();
				}

				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BUTTON_L1:
		case KeyEvent.KEYCODE_BUTTON_R1:
		case KeyEvent.KEYCODE_BUTTON_MODE:
			// Only mode 1 stops the scan on release; other modes leave it running after the key is
			// let go.
			if(keymode == 1){
				stopScan();
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onScanResults(String str) {

		super.onScanResults(str);
		Message msg = handler.obtainMessage();
		msg.what = SCAN_RESULT;
		msg.obj = str;
		handler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		// Stops any scan still running before the activity is torn down.
		stopScan();
		super.onDestroy();
	}


}
