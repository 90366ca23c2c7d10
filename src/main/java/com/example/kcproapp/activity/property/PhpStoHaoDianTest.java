/*
 * Runs a repeated-scan test screen. Each scan result is posted to the main-thread handler, checked
 * against the first code seen, announced by sound and vibration, and followed by a new scan. After
 * every eleventh counted result the handler asks sendHandler to start a SendServerThread upload,
 * whose failure or reply messages come back to sendHandler and update the upload counters. The
 * battery receiver, the start step and onDestroy all append to one text log on external storage,
 * so a run leaves a start line, battery readings and a final totals line.
 */
package com.example.kcproapp.activity.property;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.db.FilePreference;
import com.example.kcproapp.manager.SoundManager;
import com.example.kcproapp.protocol.DataPackage;
import com.example.kcproapp.thread.SendServerThread;
import com.example.kcproapp.util.Helper;
import com.example.kcproapp.view.ScanActivity;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhpStoHaoDianTest extends ScanActivity{
	/** 扫描总数 */
	private TextView scan_sumTextView;
	/** 第一个条码 */
	private TextView firstCodeTextView;
	/** 开始时间 */
	private TextView starttimeTextView;
	/** 错误 */
	private TextView san_errorTextView;
	/** 循环次数 */
	private EditText cycleTimeEditText;
	/** 显示上传的次数 */
	private TextView send_countTextView;
	/** 扫描框 */
	private EditText scanCodeEditText;
	
	/**
	 * Counts every result the handler processes in this run, good or empty; onCreate resets it to
	 * zero and onDestroy writes it to the log.
	 */
	public static int scansum;
	/**
	 * Counts empty results plus non-empty results that differ from firstcode; scans A, A, B and an
	 * empty one leave it at 2 while scansum reaches 4.
	 */
	public static int errorsum;
	/**
	 * Loaded from FilePreference in onCreate and only shown in cycleTimeEditText; the OK button
	 * writes a new value to FilePreference, not to this field.
	 */
	private static int cycletime;
	
	/**
	 * Static flags keep the sound and vibration choices across activity instances; initWidget sets
	 * the checkboxes from them.
	 */
	private static boolean audioStatus = true;
	private static boolean shockStatus = true;
	/**
	 * Static; onCreate resets it, so each run compares against its own first code.
	 */
	private static String firstcode = null;


	private Context mContext;
	
	private CheckBox audioCheckBox;
	private CheckBox shockCheckBox;

	private Button btnok;

	/**
	 * Message code that sendHandler treats as a request to start a new upload thread.
	 */
	private static final int CONNECT = 204;
	private int scanTotal;
	/**
	 * sendTotal rises by one for each failure or server reply; sendErrorTotal counts failures plus
	 * replies equal to "8".
	 */
	private int sendTotal;
	private int sendErrorTotal;
	private int scanErrorTotal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_annengscan);
		mContext = this;
		setScreenBrightness(128);
		initWidget();
		initListener();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Must follow initWidget because it writes into starttimeTextView.
		saveStartime();
		// These counters are static, so they are reset here so that each run starts from zero;
		// scantos is not reset and carries over.
		scansum = 0;
		errorsum = 0;
		firstcode = null;
		cycletime=FilePreference.getInstance(mContext).getCycleTime();
		cycleTimeEditText.setText(""+cycletime);
		// Starts the first scan; the handler starts each later scan after a result.
		startScan();
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)); 
	}

	private void initWidget() {
		scanCodeEditText = (EditText) findViewById(R.id.scanner_code);
		send_countTextView = (TextView) findViewById(R.id.send_count);
		cycleTimeEditText = (EditText) findViewById(R.id.cycle_time);
		// Shows the static value left by any earlier instance until onCreate reloads it from
		// FilePreference.
		cycleTimeEditText.setText(""+cycletime);
		san_errorTextView = (TextView) findViewById(R.id.error_sum);
		scan_sumTextView = (TextView) findViewById(R.id.scan_sum);
		firstCodeTextView = (TextView) findViewById(R.id.first_code);
		starttimeTextView = (TextView) findViewById(R.id.startimeText);
		
		audioCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		shockCheckBox = (CheckBox) findViewById(R.id.checkBox2);
		// Restores the last choices before initListener attaches listeners, so these calls trigger
		// no listener.
		audioCheckBox.setChecked(audioStatus);
		shockCheckBox.setChecked(shockStatus);
		btnok = (Button)findViewById(R.id.butok);
	}

	private void initListener() {
		btnok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty or non-numeric text only shows a toast.
				try {
					// Only the stored preference changes; cycletime and the field keep their
					// values until the next onCreate reloads them.
					FilePreference.getInstance(mContext).setCycleTime(Integer.valueOf(cycleTimeEditText.getText().toString()));
				} catch (NumberFormatException e) {
					Helper.showToast(mContext, R.string.edit_is_empty);
				}
			}
		});
		audioCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.v("CheckBox","checkBox :"+ isChecked);
				if(isChecked){
					audioStatus = true;
				}else {
					audioStatus = false;
				}
			}
		});
		shockCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.v("CheckBox","checkBox :"+ isChecked);
				if(isChecked){
					shockStatus = true;
				}else {
					shockStatus = false;
				}
			}
		});
	}
	
	private void getshock() {

		    Vibrator vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);

		    // Each call vibrates for 200 ms, for good and empty results alike.
		    long milliseconds = 200;
		    vibrator.vibrate(milliseconds);

		
	}
	
	/**
	 * 设置屏幕亮度
	 * 
	 * @param value 亮度（0-255）
	 */
	private void setScreenBrightness(int value) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Converts the 0–255 range to the 0.0–1.0 window value; 128 becomes 128 / 255.0, about
		// 0.502.
		params.screenBrightness = value / 255.0f;
		getWindow().setAttributes(params);
	}

	@Override
	public void onScanResults(String result) {
		super.onScanResults(result);
		// Result is handed to the main-thread handler with SCAN_RESULT and a 200 ms delay before it
		// is counted.
		Message msg = handler.obtainMessage();
		msg.what = SCAN_RESULT;
		msg.obj = result;
		System.out.println("#####"+result);
		handler.sendMessageDelayed(msg, 200);
	}

	@Override
	protected void onDestroy() {
		// The stop line is appended before super.onDestroy. It starts with the last battery
		// voltage seen, followed by the stop time and the scan and error totals.
		String AnNengTest = "/mnt/sdcard/AnNengTest.txt"; 
		try {
			FileWriter writer = new FileWriter(AnNengTest,true); 
			writer.write(BatteryV+ "停止时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " 扫描总票数："+scansum+ " 错误数:"+errorsum  + "\n");
			writer.close(); 
		} catch (IOException e) { 
			e.printStackTrace(); 
		} 
		super.onDestroy();
		isLive = false;
		// Drops queued scan messages so the handler neither touches views nor starts scans after
		// the screen is gone.
		handler.removeMessages(START_SCAN);
		handler.removeMessages(SCAN_RESULT);
		unregisterReceiver(mBatInfoReceiver);

	}

	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == SCAN_RESULT) { //扫描结果

				// A null or empty result skips the first-code check and counts as an error with
				// the failure sound.
				if (msg.obj != null && !msg.obj.equals("")) {
					Log.v("ScanActivity", "######Result:::" + msg.obj.toString());
					scanCodeEditText.setText(msg.obj.toString());
					Helper.setCursorEnd(scanCodeEditText);	
					// The first non-empty code becomes the reference and is never itself counted
					// as an error.
					if(firstcode==null){
						firstcode=msg.obj.toString();
						firstCodeTextView.setText(firstcode);
					}else{
						if(!msg.obj.toString().equals(firstcode)){
							errorsum++;
						}
					}
					if(audioStatus){
					SoundManager.getInstance(mContext).playSuccessSound();
					}
					if(shockStatus){
						getshock();
					}
				} else {
					errorsum++;
					if(audioStatus){
						SoundManager.getInstance(mContext).playFailureSound();
					}
					if(shockStatus){
						getshock();
					}
				}

				// Runs after both branches, so every result, good or empty, is counted and
				// followed by a new scan.
				scansum++;
				scantos++;
				scan_sumTextView.setText(scansum + "");
				san_errorTextView.setText(errorsum + "");
				startScan();
				// scantos is tested after the increment, so results 1 to 10 leave it at 10 and
				// result 11 makes it 11, above the limit. That result sends CONNECT and restarts
				// the count from 0.
				if (scantos > 10) {
					sendHandler.sendEmptyMessage(CONNECT);
					scantos = 0;
				}
			}
				else if(msg.what == START_SCAN) //刷新
			{
					// Restarts scanning without counting a result and applies the same upload
					// check as a result does.
					startScan();
				if (scantos > 10)
				{
					sendHandler.sendEmptyMessage(CONNECT);
					scantos = 0;
				}
			}
		};
	};

	/**
	 * Static count of results since the last upload request.
	 */
	private static int scantos = 0;

	private SendServerThread upLoadThread;
	// Cleared in onDestroy so that a failed upload is no longer retried after the screen is gone.
	private boolean isLive = true;
	private Handler sendHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CONNECT:
				initThread();
				break;

			// On failure both the failure count and the total are incremented, and a new upload
			// thread is started straight away while the screen is open.
			case SendServerThread.UPLOAD_REQUEST_FAILURE: // 上传失败，计数后重新连接
				System.out.println("KK#######ServerRequt:Faile");
				sendErrorTotal++;
				sendTotal++;
				if (isLive) {
					initThread();
				}
				break;
			case SendServerThread.UPLOAD_SERVER_REQUEST: // 服务器返回结果

				String result = (String) msg.obj;
				
				System.out.println("KK#######ServerRequt:"+ result);

				// A reply of "8" counts as an upload error as well as a send.
				if(result.equals("8"))
				{
					sendErrorTotal++;
				}


				sendTotal ++;
				break;

			}

		}

	};

	/**
	 * The screen shows the send total from before this attempt, so the displayed count lags behind
	 * the upload now starting. Each call replaces upLoadThread with a new SendServerThread that
	 * carries the DataPackage update package and reports back to sendHandler, then starts it.
	 */
	private void initThread() {


		send_countTextView.setText(""+sendTotal);

		String code = "15  |11111111110000|";
		byte sendMsg[] = code.getBytes();

		System.out.println("KKKKKKKKKK# thread");

	upLoadThread = new SendServerThread(this,
			"203.0.113.10", 9658,  DataPackage.getUpdateCoderecodePackage(50).getBytes(), sendHandler);

		System.out.println("** "+sendMsg);

		for( int i=0;i<sendMsg.length;i++){
			System.out.println("* " + sendMsg[i]);
		}
		
		
		System.out.println("sendstr"+DataPackage.getUploadDataPackage());
		upLoadThread.start();

	}
	
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() { 
		@Override
		public void onReceive(Context context, Intent intent) { 
			String action = intent.getAction(); 
			if (Intent.ACTION_BATTERY_CHANGED.equals(action))  
			{ 
				
				// Level, voltage and temperature default to 0 when the broadcast lacks the extra.
				BatteryN = intent.getIntExtra("level", 0); 
				BatteryV = intent.getIntExtra("voltage", 0); 
				BatteryT = intent.getIntExtra("temperature", 0); 
				
				// A status or health value with no matching case keeps the label from the previous
				// broadcast.
				switch ( intent.getIntExtra( "status", BatteryManager.BATTERY_STATUS_UNKNOWN ) ) {
				case BatteryManager.BATTERY_STATUS_UNKNOWN:
					BatteryStatus = "未知道状态";
					break;
				case BatteryManager.BATTERY_STATUS_CHARGING:
					BatteryStatus = "充电状态";
					break;
				case BatteryManager.BATTERY_STATUS_DISCHARGING:
					BatteryStatus = "放电状态";
					break;
				case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
					BatteryStatus = "未充电";
					break;
				case BatteryManager.BATTERY_STATUS_FULL:
					BatteryStatus = "充满电";
					break;
				}
				
				switch ( intent.getIntExtra( "health", BatteryManager.BATTERY_HEALTH_UNKNOWN ) )
				{
				case BatteryManager.BATTERY_HEALTH_UNKNOWN:
					BatteryTemp = "未知错误";
					break;
				case BatteryManager.BATTERY_HEALTH_GOOD:
					BatteryTemp = "状态良好";
					break;
				case BatteryManager.BATTERY_HEALTH_OVERHEAT:
					BatteryTemp = "电池过热";
					break;
				case BatteryManager.BATTERY_HEALTH_DEAD:
					BatteryTemp = "电池没有电";
					break;
				case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
					BatteryTemp = "电池电压过高";
					break;
				}
				// Appends one line per battery broadcast with voltage, level and a month-day time,
				// between a run's start and stop lines.
				String AnNengTest = "/mnt/sdcard/AnNengTest.txt"; 
				try {
					FileWriter writer = new FileWriter(AnNengTest,true); 
					writer.write("############"+BatteryV + "##" +  BatteryN + "##"+  new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date())  + "\n");
					writer.close(); 
				} catch (IOException e) { 
					e.printStackTrace(); 
				}

			}
			
		}; 
	};
	/**
	 * Latest battery values from the receiver; BatteryV also begins the stop line written in
	 * onDestroy.
	 */
	private int BatteryV;
	private int BatteryN;
	private double BatteryT;
	private String BatteryTemp;
	private String BatteryStatus;

	private void saveStartime() {

		String AnNengTest = "/mnt/sdcard/AnNengTest.txt"; 
		starttimeTextView.setText("开始时间:"+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		try {
		FileWriter writer = new FileWriter(AnNengTest,true); 
		// The leading blank line separates runs in the shared log.
		writer.write("\n" + "开始时间："+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())  + "\n");
		writer.close(); 
	} catch (IOException e) { 
		e.printStackTrace(); 
	}
	
	}
	}
