/*
 * Sends a fixed package to the server at start and again 60 s after each successful scan, counting
 * scans and sends on screen. initWidget starts the first scan and the first send. A non-empty
 * result plays the success sound, shows the code, raises the scan count and schedules START_SCAN,
 * which restarts scanning and sends once more. An empty result only plays the failure sound, and
 * this class starts no new scan for it. sendHandler counts replies and failures alike, so the send
 * count tracks attempts.
 */
package com.example.kcproapp.activity.property;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.manager.SoundManager;
import com.example.kcproapp.thread.SendServerThread;
import com.example.kcproapp.view.ScanActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PhpScanSendMinActivity extends ScanActivity {
	
	private TextView inputTotalText;
	private EditText codeEdit;
	private TextView sendTotalText;
	private TextView startTimeText;
	private int scanTotal;
	private int sendTotal;
	private SendServerThread upLoadThread;
	private static final int SEND_SIZE = 52;
	private static final int START_SCAN = 253;
	/**
	 * 60000 ms: the one-minute wait between a successful scan and its rescan and send.
	 */
	private static final int SCAN_DELAY_TIME = 60000;
	/**
	 * Sent unchanged on every upload; initWidget converts it to smsg once.
	 */
	private String sendStr = "1019  |15|111111111100|111111111101|111111111102|111111111103|111111111104|111111111105|111111111106|111111111107|111111111108|111111111109|111111111110|111111111111|111111111112|111111111113|111111111114|111111111115|111111111116|111111111117|111111111118|111111111119|111111111120|111111111121|111111111122|111111111123|111111111124|111111111125|111111111126|111111111127|111111111128|111111111129|111111111130|111111111131|111111111132|111111111133|111111111134|111111111135|111111111136|111111111137|111111111138|111111111139|111111111140|111111111141|111111111142|111111111143|111111111144|111111111145|111111111146|111111111147|111111111148|111111111149|111111111100|111111111101|111111111102|111111111103|111111111104|111111111105|111111111106|111111111107|111111111108|111111111109|111111111110|111111111111|111111111112|111111111113|111111111114|111111111115|111111111116|111111111117|111111111118|111111111119|111111111120|111111111121|111111111122|111111111123|111111111124|111111111125|111111111126|111111111127|";
	private int sendnum = 0;
	private byte[] smsg;
	private boolean isAlive = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_scan_send_min);
		initTitle(R.string.usetime);
		initWidget();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void initWidget() {
		findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));
		inputTotalText = (TextView) findViewById(R.id.scan_total);
		sendTotalText = (TextView) findViewById(R.id.send_total);
		startTimeText = (TextView) findViewById(R.id.start_time);
		codeEdit = (EditText) findViewById(R.id.site_code);
		// TYPE_NULL keeps the soft keyboard from opening; the field is filled only by setText from
		// scan results.
		codeEdit.setInputType(InputType.TYPE_NULL);
		startTimeText.setText(new SimpleDateFormat("MM-dd HH:mm:ss")
				.format(new Date()));
		// smsg must be set before initThread, which hands it to the upload thread.
		smsg = sendStr.getBytes();
		startScan();
		// The first send happens at launch, whether or not anything has been scanned.
		initThread();
	}

	/**
	 * Unlike the detail screen, an outcome here does not schedule another send; new sends come
	 * only from START_SCAN.
	 */
	private Handler sendHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SendServerThread.UPLOAD_SERVER_REQUEST:
				String result = (String) msg.obj;
				System.out.println(result);
				if (result.equals("8")) {
				}
				sendTotal++;
				sendTotalText.setText(sendTotal + "");

				break;

			case SendServerThread.UPLOAD_REQUEST_FAILURE:

				sendTotal++;
				sendTotalText.setText(sendTotal + "");

				break;
			}
		};
	};

	private Handler scanHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// SCAN_RESULT is not declared in this class; it comes from a supertype.
			if (msg.what == SCAN_RESULT) {
				if (msg.obj != null && !msg.obj.toString().equals("")) {
					// Each successful scan queues its own rescan-and-send 60 s later. Queued
					// messages are cancelled only at destroy, so several scans within a minute lead
					// to several sends.
					scanHandler.sendEmptyMessageDelayed(START_SCAN,
							SCAN_DELAY_TIME);
					SoundManager.getInstance(PhpScanSendMinActivity.this)
							.playSuccessSound();
					scanTotal++;
					inputTotalText.setText(scanTotal + "");
					codeEdit.setText(msg.obj.toString());
				} else {
					SoundManager.getInstance(PhpScanSendMinActivity.this)
							.playFailureSound();
				}
			} else if (msg.what == START_SCAN) {
				// A pending rescan restarts scanning and starts one more upload thread with the
				// same package.
				startScan();
				initThread();
			}
		};
	};

	/**
	 * Starts a new upload thread on each call while isAlive; the counter view is refreshed first.
	 */
	private void initThread() {
		sendTotalText.setText(sendTotal + "");
		if (isAlive) {
			upLoadThread = new SendServerThread(this, "203.0.113.10",
					9658, smsg, sendHandler);
			upLoadThread.start();
		}
	}

	@Override
	public void onScanResults(String str) {
		super.onScanResults(str);
		Message msg = scanHandler.obtainMessage();
		msg.obj = str;
		msg.what = SCAN_RESULT;
		scanHandler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing START_SCAN keeps a pending rescan from starting a scan and a send after destroy.
		scanHandler.removeMessages(SCAN_RESULT);
		scanHandler.removeMessages(START_SCAN);
		sendHandler.removeMessages(SendServerThread.UPLOAD_SERVER_REQUEST);
		sendHandler.removeMessages(SendServerThread.UPLOAD_REQUEST_FAILURE);
	}
}
