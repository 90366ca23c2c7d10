/*
 * Runs a repeated scan test: each decoded code is compared with the first code of the run, and
 * mismatches and empty reads are counted as errors. After each result the next scan is scheduled
 * one cycle later. Scan results reach handler through onScanResults, and handler alternates
 * SCAN_RESULT and START_SCAN messages. Whenever the count kept in scantos reaches a multiple of
 * 60, handler asks sendHandler to start a SendServerThread upload, and the upload's replies come
 * back to sendHandler. A battery receiver, the start time and the stop summary all append to the
 * same text file on external storage.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class PhpHaoDianScanTest extends ScanActivity{

	/**
	 * These flags, firstcode and the counters are static, so they survive a new instance of this
	 * activity; onCreate resets firstcode and the counts, so each run compares against its own
	 * first code.
	 */
	private static boolean audioStatus = true;
	private static boolean shockStatus = true;
	private static String firstcode = null;
	public static  int errorsum=0;
	/**
	 * Drives the upload check in the START_SCAN branch: when it is a multiple of 60 after a
	 * result, an upload starts, so the first upload comes after 60 results counted since the class
	 * was loaded.
	 */
	private static  int scantos=0;//扫描消息有回调记录
	public static  int scansum=0;
	/**
	 * Seconds between scans; read from FilePreference in onCreate and used by handler to compute
	 * the START_SCAN delay.
	 */
	private static int cycletime;
	private EditText cycleTimeEditText;
	private TextView firstCodeTextView;
	private TextView scan_sumTextView;
	private TextView san_errorTextView;
	private CheckBox audioCheckBox, shockCheckBox;
	private Button btnok;
	private EditText scanCodeEditText;
	private TextView send_countTextView;
	private static int send_count;
	private Context mContext;
	private SendServerThread upLoadThread;
	
	/**
	 * Only sendTotal and sendErrorTotal are updated, by sendHandler; sendTotal starts at 1 in
	 * onCreate, so the count shown by initThread is the number of the send about to be made.
	 */
	private int scanTotal,  scanErrorTotal,sendTotal, sendErrorTotal;
	
	private TextView starttimeTextView;
	
	/**
	 * Message code that makes sendHandler start a new upload thread.
	 */
	private static final int CONNECT = 0xcc;
	// Cleared in onDestroy so that a failed send is no longer retried after the screen is gone.
	private boolean isLive = true;
	
	/**
	 * Latest values from mBatInfoReceiver; voltage and level go to the log file, and voltage also
	 * prefixes the stop line written in onDestroy.
	 */
	private int BatteryV;
	private String BatteryTemp;
	private double BatteryT;
	private String BatteryStatus;
	private int BatteryN;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_annengscan);
		mContext = this;
		// 128 / 255 gives a window brightness of about 0.50.
		setScreenBrightness(128);
		initWidget();
		initListener();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Must run after initWidget, because it writes into starttimeTextView.
		saveStartime();
		
		// Reset per run, unlike scantos.
		scansum=0;
		errorsum=0;
		firstcode=null;
		sendTotal = 1;
		// initWidget showed the previous static value; this replaces it with the stored one.
		cycletime=FilePreference.getInstance(mContext).getCycleTime();
		cycleTimeEditText.setText(""+cycletime);
		try {
			// Blocks the main thread for one second before the first scan is started.
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		startScan();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
		// state at once and appends a first battery line to the log.
		registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
	}
	private void initWidget(){
		scanCodeEditText = (EditText) findViewById(R.id.scanner_code);
		send_countTextView = (TextView) findViewById(R.id.send_count);
		cycleTimeEditText = (EditText) findViewById(R.id.cycle_time);
		cycleTimeEditText.setText(""+cycletime);
		san_errorTextView  =(TextView) findViewById(R.id.error_sum);
		scan_sumTextView = (TextView) findViewById(R.id.scan_sum);
		firstCodeTextView = (TextView) findViewById(R.id.first_code);
		starttimeTextView = (TextView) findViewById(R.id.startimeText);
		audioCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		shockCheckBox = (CheckBox) findViewById(R.id.checkBox2);
		audioCheckBox.setChecked(audioStatus);
		shockCheckBox.setChecked(shockStatus);
		btnok = (Button)findViewById(R.id.butok);
	}
	
	private void initListener() {
		
		btnok.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// Empty or non-numeric text only shows a toast; the new cycle time is only stored,
				// and the running loop keeps the value read in onCreate.
				try {
					FilePreference.getInstance(mContext).setCycleTime(Integer.valueOf(cycleTimeEditText.getText().toString()));
				} catch (NumberFormatException e) {
					Helper.showToast(mContext, R.string.edit_is_empty);
				}
				
			}
		});
		
		
		audioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.v("CheckBox", "checkBox :" + isChecked);
				if (isChecked) {
					audioStatus = true;
				} else {
					audioStatus = false;
				}
				
			}
		});
		
		shockCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.v("CheckBox", "checkBox :" + isChecked);
				if (isChecked) {
					shockStatus = true;
				} else {
					shockStatus = false;
				}
			}
		});


	}
    
    private void getshock(){
    	Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
    	vib.vibrate(200);
    }

    private void setScreenBrightness(int value) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		float dim = (float) value / 255;
		params.screenBrightness = dim;
		getWindow().setAttributes(params);
	}

	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 如果收到扫描码消息
			if (msg.what == SCAN_RESULT){

				// 如果收到的扫描码不为空
				if (msg.obj != null && !msg.obj.equals("")) {
					Log.v("ScanActivity", "######Result:::" + msg.obj.toString());
					scanCodeEditText.setText(msg.obj.toString());
					Helper.setCursorEnd(scanCodeEditText);
					// 如果是第一次扫描，显示第一次扫描码
					if (firstcode == null) {
						
						firstcode = msg.obj.toString();
						firstCodeTextView.setText(firstcode);
						
					} else {
						
						// A code that differs from the reference counts as an error, yet still
						// plays the success sound and vibrates, since only an empty result picks
						// the failure sound.
						if (!msg.obj.toString().equals(firstcode)) {
							
							errorsum=errorsum+1;
							
						}
						
					}					

					// 扫描码不为空
					if (audioStatus) {
						SoundManager.getInstance(mContext).playSuccessSound();
					}
					
					if(shockStatus){
						getshock();
					}


				} else {
					
					errorsum=errorsum+1;
					
					
					if (audioStatus) {
						SoundManager.getInstance(mContext).playFailureSound();
					}
					
					if(shockStatus){
						getshock();
					}


				}
				scansum++;				
				scantos++;
				
				scan_sumTextView.setText(""+scansum);
				san_errorTextView.setText(""+errorsum);
				
				// The next scan is due 200 ms short of a full cycle after the result is handled: a
				// cycle of 3 s gives 2800 ms, while a cycle of 0 gives -200, which Handler treats
				// as no delay.
				handler.sendEmptyMessageDelayed(START_SCAN, cycletime*1000-200);
				
			} 
			else if(msg.what==START_SCAN){
				
				startScan();
				//上传扫描总数到服务器						
				
				if(scantos%60==0){
					sendHandler.sendEmptyMessage(CONNECT);
				}
				
			}

		}
	};
	
	@Override
	public void onScanResults(String str) {
	
		super.onScanResults(str);
		Message msg = handler.obtainMessage();
		msg.what = SCAN_RESULT;
		msg.obj = str;
		System.out.println("#####"+str);
		// The result is handed to handler 20 ms later instead of being processed inside this
		// callback.
		handler.sendMessageDelayed(msg, 20);
	}
	
	@Override
	protected void onDestroy() {
		
		// The summary is written before the pending messages are removed; a failed write only
		// prints the stack trace and shutdown continues.
		String store_path = "/mnt/sdcard/AnNengTest.txt";
		FileWriter out;
		try {
			out = new FileWriter(store_path, true);
			out.write(BatteryV+"停止时间："+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
					+" 扫描总票数："+scansum+" 错误数:"+errorsum+"\n");
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
		isLive = false;
		// Dropping the queued START_SCAN and SCAN_RESULT messages ends the scan loop, so no
		// startScan runs after the activity is destroyed.
		handler.removeMessages(START_SCAN);
		handler.removeMessages(SCAN_RESULT);
		unregisterReceiver(mBatInfoReceiver);
		
	}
	
	
	
	/**
	 * Receives CONNECT from handler and the replies posted by SendServerThread; every reply and
	 * every failure increases sendTotal.
	 */
	private Handler sendHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
				switch(msg.what) {
			
				case CONNECT:
	
					initThread();										
					break;
				case SendServerThread.UPLOAD_SERVER_REQUEST:
	
				
					String result = (String) msg.obj;
					System.out.println("KK#######ServerRequt:"+result);
					// A reply of "8" counts as a send error; msg.obj is expected to be a String.
					if (result.equals("8")) {
						sendErrorTotal++;
					}
					sendTotal++;
					
					break;
					
				case SendServerThread.UPLOAD_REQUEST_FAILURE:
					
					System.out.println("KK#######ServerRequt:"+"Faile");
					// A failure counts as an error and, while isLive holds, immediately starts
					// another upload, so a server that keeps failing gives back-to-back retries.
					sendErrorTotal++;
					sendTotal++;
					// 失败后重新发送，界面已关闭则不再发送
					if (isLive) {
						initThread();
					}
					
					break;
				}
	
		}
	};
	
private void initThread(){
		
		System.out.println("sendTotal="+(sendTotal));
		
		// Shows the number of the send being started, because sendTotal grows only when a reply or
		// failure arrives.
		send_countTextView.setText(""+sendTotal);

		String sendstr = "15  |"+"11111111110000|";
		byte[] smsg=sendstr.getBytes();
		System.out.println("KKKKKKKKKK# thread");
		// Each call replaces upLoadThread with a new thread that sends the DataPackage update
		// package built with 50 to a fixed host and port and reports to sendHandler.
		upLoadThread = new   SendServerThread(this,"203.0.113.10",9658,DataPackage.getUpdateCoderecodePackage(50).getBytes(),sendHandler);
		System.out.println("** "+smsg);
		for(int i=0;i<smsg.length;i++)
			System.out.println("* "+smsg[i]);
		System.out.println("sendstr"+DataPackage.getUploadDataPackage());
					
	    upLoadThread.start();

	    
	}

/**
 * Keeps the battery fields current and appends one log line per battery broadcast, with voltage,
 * level and a timestamp that has no year.
 */
private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        //得到电池状态：充电／充满等
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)){
        	
        	BatteryN = intent.getIntExtra("level", 0);   //目前剩余电量 
        	BatteryV = intent.getIntExtra("voltage", 0);  //电池电压
        	BatteryT = intent.getIntExtra("temperature", 0);   //电池温度
        	
	        // The default of 1 equals BATTERY_STATUS_UNKNOWN, so a missing extra gives the unknown
	        // label.
	        switch(intent.getIntExtra("status", 1)){    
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
            	case BatteryManager.BATTERY_STATUS_UNKNOWN:
            		BatteryStatus = "未知道状态";
        	        break;
	        }
	        // Health values not listed here, such as BATTERY_HEALTH_COLD, leave BatteryTemp at its
	        // previous label.
	        switch(intent.getIntExtra("health", 1)){    
	            case BatteryManager.BATTERY_HEALTH_DEAD:
                    BatteryTemp = "电池没有电";
                    break;
	            case BatteryManager.BATTERY_HEALTH_GOOD:
                	BatteryTemp = "状态良好";
                    break;
            	case BatteryManager.BATTERY_HEALTH_OVERHEAT:
            		BatteryTemp = "电池过热";
        	        break;
            	case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
            		BatteryTemp = "电池电压过高";
        	        break;
            	case BatteryManager.BATTERY_HEALTH_UNKNOWN:
            		BatteryTemp = "未知错误";
        	        break;
	        }
	        
	        String store_path = "/mnt/sdcard/AnNengTest.txt";
			FileWriter out;
			try {
				out = new FileWriter(store_path, true);
				out.write("############"+BatteryV+"##"+ BatteryN+"##"
						+new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date())+"\n");
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        	
        }
            
    }        
};

private void saveStartime(){
	String store_path = "/mnt/sdcard/AnNengTest.txt";
	starttimeTextView.setText("开始时间:"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	FileWriter out;
	try {
		out = new FileWriter(store_path, true);
		// The leading newline puts a blank line between runs in the appended file.
		out.write("\n开始时间："+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
			+"\n");
		out.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
}

}
