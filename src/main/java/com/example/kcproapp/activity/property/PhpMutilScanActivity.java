/*
 * Runs a repeated barcode scan test and tallies its results. ScanActivity delivers each result to
 * onScanResults, which posts it as SCAN_RESULT to handler. The first non-empty code becomes the
 * reference; each later code that differs from it raises errorCount and is saved as an
 * ErrorCodeEntity through ErrorCodeManager, and each empty result raises stopCount. After every
 * result the handler starts the next scan at once, or in the 5-second mode through a SCANSTART
 * message sent 5000 ms later. The mode comes from the "ScanContinue" extra sent by
 * PhpScanHeaderTestActivity.
 */
package com.example.kcproapp.activity.property;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.db.manager.ErrorCodeManager;
import com.example.kcproapp.entity.ErrorCodeEntity;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.util.Helper;
import com.example.kcproapp.view.ScanActivity;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 多次扫描界面
 * 
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class PhpMutilScanActivity extends ScanActivity {
	// Handler message code for the delayed restart in the 5-second mode; it only needs to differ
	// from SCAN_RESULT.
	private static final int SCANSTART = 85;
	private EditText siteCodeEdit;
	private TextView scanTotalText;
	private TextView errorCountText;
	private TextView firstScanSite;
	private TextView firstScanTime;
	private TextView stopTimes;
	Date curDate;
	Context mContext = this;
	private int scanTotal = 0;
	private int errorCount = 0;
	private int stopCount = 0;
	// The mode values are the string resource ids themselves, matching what
	// PhpScanHeaderTestActivity puts in the extra.
	private static final int Continuous_scan = R.string.continuous_scan;
	private static final int SCANCONTINUE5S = R.string.continuous_scan5s;
	// Set from the extra, or -1 when the extra is missing; -1 matches neither mode, so scanTotal
	// stays 0 and every result restarts scanning at once.
	private int intentdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_mutil_scan);
		initTitle(R.string.continuous_scan);
		initWidget();
		intentdata = getIntent()
				.getIntExtra("ScanContinue", -1);
		try {
			// Blocks the main thread for half a second before the first scan starts.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		startScan();
		// The time shown in firstScanTime is when scanning starts, not when the first code
		// arrives.
		SimpleDateFormat startformat = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String starttime = startformat.format(curDate);
		firstScanTime.setText(starttime);
	}

	private void initWidget() {
		siteCodeEdit = (EditText) findViewById(R.id.site_code);
		// TYPE_NULL keeps the soft keyboard from opening on this field, which only scans fill.
		siteCodeEdit.setInputType(InputType.TYPE_NULL);
		scanTotalText = (TextView) findViewById(R.id.scan_total);
		errorCountText = (TextView) findViewById(R.id.error_count);
		firstScanSite = (TextView) findViewById(R.id.first_site_code);
		firstScanTime = (TextView) findViewById(R.id.first_scan_time);
		stopTimes = (TextView) findViewById(R.id.stop_times);
		stopTimes.setText("" + stopCount);
		findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BUTTON_L1:
				case KeyEvent.KEYCODE_BUTTON_R1:
				case KeyEvent.KEYCODE_BUTTON_MODE: {
					startScan();
				}
					break;
				case KeyEvent.KEYCODE_DEL:
					stopScan();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The event is still passed to super, so back and other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	public void onScanResults(String history) {
		super.onScanResults(history);
		Message msg = handler.obtainMessage();
		// Scan results are posted with SCAN_RESULT, 20 ms later, so the views are updated on
		// the handler's thread.
		msg.what = SCAN_RESULT;
		msg.obj = history;
		handler.sendMessageDelayed(msg, 20);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes both message kinds, so no scan restarts after the activity is destroyed.
		handler.removeMessages(SCAN_RESULT);
		handler.removeMessages(SCANSTART);
	}

	public static void put(String contxt, String fileName) {
		try {
			FileOutputStream out = new FileOutputStream("/sdcard/" + fileName
					+ ".txt", true);

			OutputStreamWriter ow = new OutputStreamWriter(out, "gb2312");

			ow.write(contxt);

			ow.write("\r\n");

			ow.flush();

			ow.close();

			out.close();

		} catch (Exception e) {
			Log.e("m", "file write error");
		}

	}

	String fileName = "Scan";
	String currenttime;
	SimpleDateFormat format;
	private TextView currentScanTime;
	String message = null;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SCAN_RESULT) {
				// A null or empty result counts as a stop rather than as a scan.
				if (msg.obj != null && !msg.obj.toString().equals("")) {
					System.out.println("###########msg.obj.toString()="+msg.obj.toString());
					// scanTotal grows only in the two continuous modes.
					if (intentdata == SCANCONTINUE5S
							|| intentdata == Continuous_scan) {
						scanTotal++;
					}
					message = msg.obj.toString();
					siteCodeEdit.setText(msg.obj.toString());
					Helper.setCursorEnd(siteCodeEdit);

					// For example, the scans "A", "A", "B", "C" give errorCount 2 and store two
					// error rows.
					if (firstScanSite.getText().toString().equals("")) {
						firstScanSite.setText(msg.obj.toString());
					} else {
						if (!firstScanSite.getText().toString()
								.equals(msg.obj.toString())) {
							errorCount++;
							ErrorCodeEntity entity = new ErrorCodeEntity();
							entity.setErrorCode(msg.obj.toString());
							entity.setTime(new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss").format(new Date()));
							ErrorCodeManager
									.getInstance(PhpMutilScanActivity.this)
									.insert(entity);
						}
					}
				} else {
					stopCount++;
					stopTimes.setText("" + stopCount);
				}
				// Both totals are refreshed after every result, empty or not.
				scanTotalText.setText("" + scanTotal);
				errorCountText.setText("" + errorCount);
				if (intentdata == SCANCONTINUE5S) {
					handler.sendEmptyMessageDelayed(SCANSTART, 5000);
				} else {
					startScan();
				}
				
			} else if (msg.what == SCANSTART) {
				try {
					// Waits another 500 ms on the main thread before the delayed scan.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				startScan();
				
			}
				
			
		}
	};
}
