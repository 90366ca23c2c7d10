/*
 * Runs a scan loop and uploads packages to a fixed server through SendServerThread, showing counts
 * of scans, mismatched or empty scans, sends and failed sends. The mode comes from titleid, the
 * resource id passed as "scan_title". In timed mode (GONGHAOCESHI) each scan beeps and vibrates,
 * the next scan starts 5 s later, and one package goes out after more than 100 scans. In the other
 * modes scanning restarts at once and sends run as a chain, with each reply scheduling the next
 * thread 1 s later. GPRS and WLAN modes first poll every 1.5 s until the Wi-Fi state fits the
 * mode. All three handlers run on the main thread and share the counters and isAlive.
 */
package com.example.kcproapp.activity.property;

import android.annotation.SuppressLint;
import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.manager.SoundManager;
import com.example.kcproapp.protocol.DataPackage;
import com.example.kcproapp.thread.SendServerThread;
import com.example.kcproapp.util.NetWorkUtil;
import com.example.kcproapp.view.BaseDialog;
import com.example.kcproapp.view.ScanActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint( { "HandlerLeak", "SimpleDateFormat" })
public class PhpScanSendDetailActivity extends ScanActivity {

	private int titleid;
	private TextView inputTotalText;
	private TextView errorTotalText;
	private TextView sendTotalText;
	private TextView sendFailureTotalText;
	private TextView startTimeText;
	private TextView endTimeText;
	private TextView codetext;
	private TextView firstInputCode;
	private SendServerThread upLoadThread;
	private int scanTotal;
	private int sendTotal;
	private int scanErrorTotal;
	private int sendErrorTotal;
	// Message codes for the network wait in changeNetworkHandler; STARTSEND is reused there to
	// start sending, while in scanHandler it carries a scan result.
	private static final int GPRSNET = 172;
	private static final int WIFINET = 171;
	private static final int STARTSCAN = 0x0055;
	private static final int STARTSEND = 0x00ad;
	private static final int CONNECT = 0x00cc;
	// Equals the id the timed-mode button passes, so comparing titleid with it selects timed mode.
	private static final int GONGHAOCESHI = R.string.scan_prompt;
	private boolean isAlive =true;
	File filename;
	private String filepathname = "/mnt/sdcard/demonlog.txt";
	// Handles STARTSEND, which carries a scan result, and STARTSCAN, which the timed loop posts to
	// start the next scan.
	private Handler scanHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == STARTSEND) {
				if (msg.obj != null && !msg.obj.toString().equals("")) {
					if (titleid == GONGHAOCESHI) {
						SoundManager.getInstance(
								PhpScanSendDetailActivity.this)
								.playSuccessSound();
						shockone();

					}
				}
				// Empty results are passed on too, so they are counted as scans and as errors.
				logicScan(msg.obj);

			} else if (msg.what == STARTSCAN) {
				startScan();
			}
		};
	};
	// Receives each SendServerThread outcome. A reply of "8" and a failed request both count as
	// failed sends, and every outcome counts as a send.
	private Handler sendHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SendServerThread.UPLOAD_SERVER_REQUEST:
				String result = (String) msg.obj;
				System.out.println("KK#######ServerRequt:" + result);
				if (result.equals("8")) {
					sendErrorTotal++;
				}
				sendTotal++;
				// Outside timed mode every outcome schedules CONNECT, so only one upload thread
				// runs at a time and the next starts 1 s after the previous one finished.
				if (titleid != GONGHAOCESHI) {
					sendHandler.sendEmptyMessageDelayed(CONNECT, 1000);
				}
				break;

			case SendServerThread.UPLOAD_REQUEST_FAILURE:
				System.out.println("KK#######ServerRequt:Faile");
				sendErrorTotal++;
				sendTotal++;
				if (titleid != GONGHAOCESHI) {
					System.out.println("KKKKKKKKKK# send");
					sendHandler.sendEmptyMessageDelayed(CONNECT, 1000);
				}
				break;

			case CONNECT:
				initThread();
				break;
			default:
				break;
			}
		};
	};

	// Example in GPRS mode: Wi-Fi is still reported on at the first check, so GPRSNET is posted
	// again 1500 ms later; once it reads off, STARTSEND starts the first upload thread and the
	// polling ends.
	private Handler changeNetworkHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GPRSNET:
				if (NetWorkUtil.getWifiStatus(PhpScanSendDetailActivity.this)) {
					changeNetworkHandler.sendEmptyMessageDelayed(GPRSNET, 1500);
				} else {
					changeNetworkHandler.sendEmptyMessage(STARTSEND);
				}
				break;

			case WIFINET:
				if (NetWorkUtil.getWifiStatus(PhpScanSendDetailActivity.this)) {
					changeNetworkHandler.sendEmptyMessage(STARTSEND);
				} else {
					changeNetworkHandler.sendEmptyMessageDelayed(WIFINET, 1500);
				}
				break;

			case STARTSEND:
				initThread();
				break;

			default:
				break;
			}
		};
	};

	private void shockone() {
		Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(250);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isAlive=false;
		// Clears pending work so the handlers do not touch the UI or the scanner after destroy.
		// isAlive also blocks any CONNECT that was already queued from starting a new thread.
		scanHandler.removeMessages(STARTSEND);
		scanHandler.removeMessages(STARTSCAN);
		changeNetworkHandler.removeMessages(GPRSNET);
		changeNetworkHandler.removeMessages(WIFINET);
		sendHandler.removeMessages(SendServerThread.UPLOAD_SERVER_REQUEST);
		sendHandler.removeMessages(SendServerThread.UPLOAD_REQUEST_FAILURE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_scan_send_detail);
		// The value is -1 when the extra is missing; that matches no mode id, so sending then
		// starts at once below.
		titleid = getIntent().getIntExtra("scan_title", -1);
		System.out.println("titleid ="+titleid);
		filename = new File(filepathname);
		try {
			// Blocks the main thread for 500 ms before the title and widgets are set up.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		initTitle(titleid);
		// Must precede initThread, which writes to the send counter views.
		initWidget();
		// Timed mode sends only from logicScan. GPRS and WLAN start sending once the network check
		// finishes; any other mode starts right away.
		if (titleid != GONGHAOCESHI && titleid != R.string.gprs_scan_send
				&& titleid != R.string.wlan_scan_send) {
			initThread();
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// Refreshes the send counters on every call, so CONNECT also updates the display. While
	// isAlive, each call starts a new SendServerThread to the same host and port. Timed mode sends
	// the package from DataPackage.getUpdateCoderecodePackage(100); the other modes send the bytes
	// of a fixed string.
	private void initThread() {
		sendTotalText.setText(sendTotal + "");
		sendFailureTotalText.setText(sendErrorTotal + "");
		if(isAlive){
			String str = "15  |11111111110000|";
			byte[] smsg = str.getBytes();
			if (titleid == GONGHAOCESHI) {
				System.out.println("KKKKKKKKKK# thread+5");
				upLoadThread = new SendServerThread(this, "203.0.113.10",
						9658,
						DataPackage.getUpdateCoderecodePackage(100).getBytes(),
						sendHandler);
			} else {
				System.out.println("KKKKKKKKKK# thread");
				upLoadThread = new SendServerThread(this, "203.0.113.10",
						9658, smsg, sendHandler);
			}
			// Concatenating the array prints its type and hash rather than its bytes; the loop
			// prints each byte as a signed decimal.
			System.out.println("** " + smsg);
			for (int i = 0; i < smsg.length; i++) {
				System.out.println("* " + smsg[i]);
			}
			// getUploadDataPackage is called here only for this log line; its result is not sent.
			System.out.println("sendstr" + DataPackage.getUploadDataPackage());
	
				upLoadThread.start();
			Log.v("****", "title=" + titleid);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Key 5 stamps the end time and calls scanOn; the key still goes on to the default
		// handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_5:
			endTimeText.setText(new SimpleDateFormat("MM-dd HH:mm:ss")
					.format(new Date()));
			scanOn();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 逻辑扫描 */
	private void logicScan(Object obj) {
		// The first non-empty code becomes the reference; a later code that differs, or an empty
		// result, counts as an error. Example: results A, A, B and empty give scanTotal 4 and
		// scanErrorTotal 2, with A as the first code and B shown as the last.
		scanTotal++;
		if (obj != null && !obj.toString().equals("")) {
			if (TextUtils.isEmpty(firstInputCode.getText())) {
				firstInputCode.setText(obj.toString());
			} else if (!obj.toString().equals(firstInputCode.getText().toString())) {
				scanErrorTotal++;
			}
			if (obj.toString() != null) {
				codetext.setText(obj.toString());
			}
		} else {
			scanErrorTotal++;
		}
		inputTotalText.setText(scanTotal + "");
		errorTotalText.setText(scanErrorTotal + "");
		if (titleid == GONGHAOCESHI) {
			// After more than 100 scans, sends one package and starts counting again. sendTotal is
			// raised when the reply arrives.
			if (scanTotal > 100) {
				initThread();
				// Counting restarts at 0, so the next package follows another 101 scans, each at
				// least 5 s after the one before.
				scanTotal = 0;
			}
			scanHandler.sendEmptyMessageDelayed(STARTSCAN, 5000);
		} else {
			endTimeText.setText(new SimpleDateFormat("MM-dd HH:mm:ss")
					.format(new Date()));
			// Outside timed mode the next scan starts as soon as a result is handled.
			startScan();
		}
	}

	// In GPRS and WLAN modes the network wait begins 1 s after setup; the first scan starts at
	// once in every mode.
	private void initWidget() {
		findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));
		inputTotalText = (TextView) findViewById(R.id.scan_total);
		errorTotalText = (TextView) findViewById(R.id.error_total);
		firstInputCode = (TextView) findViewById(R.id.first_input_code);
		sendTotalText = (TextView) findViewById(R.id.send_total);
		sendFailureTotalText = (TextView) findViewById(R.id.send_failure_total);
		startTimeText = (TextView) findViewById(R.id.start_time);
		endTimeText = (TextView) findViewById(R.id.end_time);
		codetext = (TextView) findViewById(R.id.site_code);
		startTimeText.setText(new SimpleDateFormat("MM-dd HH:mm:ss")
				.format(new Date()));
		if (titleid == R.string.gprs_scan_send) {
			changeNetworkHandler.sendEmptyMessageDelayed(GPRSNET, 1000);
		} else if (titleid == R.string.wlan_scan_send) {
			changeNetworkHandler.sendEmptyMessageDelayed(WIFINET, 1000);
		}
		startScan();
	}

	// Hands each result to scanHandler 20 ms later, so counting and view updates run on the main
	// thread whichever thread calls this.
	public void onScanResults(String str) {
		super.onScanResults(str);
		Message msg = scanHandler.obtainMessage();
		msg.obj = str;
		msg.what = STARTSEND;
		scanHandler.sendMessageDelayed(msg, 20);
	}

	// Shows a dialog titled with str and finishes the activity when its back listener reports
	// true.
	private void justDialog(String str) {
		BaseDialog dialog = new BaseDialog(this);
		dialog.setTitles(str);
		dialog.show();
		dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {

			@Override
			public void onBackClickListener(boolean res) {
				if (res) {
					finish();
				}
			}
		});
	}
}
