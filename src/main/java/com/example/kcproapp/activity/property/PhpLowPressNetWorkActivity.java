/*
 * Runs a repeated network request test that begins once a pressure reading arrives. Registering
 * for battery broadcasts starts an ADCThread whose UPDATE_PRESSURE messages reach lowHandler. The
 * first reading that is nonzero and at most 5000 stops that thread, sets isTest, shows the start
 * time and launches a DownThread. Each DownThread result returns to handler, which counts
 * connections and non-200 responses, stores the entity through LowPressMeasureManager, refreshes
 * the views and starts the next DownThread while isLive holds. An IOException instead opens a
 * dialog whose back action finishes the activity.
 */
package com.example.kcproapp.activity.property;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.db.manager.LowPressMeasureManager;
import com.example.kcproapp.entity.NetWorkEntity;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.thread.ADCThread;
import com.example.kcproapp.thread.BaseThread;
import com.example.kcproapp.view.BaseActivity;
import com.example.kcproapp.view.BaseDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 模拟握手信号的测试的Activity
 * 
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class PhpLowPressNetWorkActivity extends BaseActivity{

	/**
	 * 开始时间
	 * */
	private TextView startTimeText;
	
	/**
	 * 连接总数
	 * */
	private TextView connectionTotalText;
	
	/**
	 * 失败总数
	 * */
	private TextView failureTotalText;
	
	/**
	 * 结束时间
	 * */
	private TextView endTimeText;

	/**
	 * 连接请求错误
	 * */
	private static final int REQUEST_ERROR = 255;
	
	/**
	 * 请求结果
	 * */
	private static final int REQUEST_RESULT=253;
	
	
	/**
	 * ADC线程
	 * */
	private ADCThread adcThread;
	
	// Turns true when a qualifying reading starts the request loop; after that, battery broadcasts
	// start no ADCThread and onDestroy leaves the already closed ADC thread alone.
	private boolean isTest=false;

	/**
	 * 连接总数
	 * */
	private int connectTotal;

	/**
	 * 失败总数
	 * */
	private int failureTotal;
	
	// Cleared in onDestroy; each place that would start another DownThread or ADCThread checks it,
	// so no new work begins after the activity is gone.
	private boolean isLive=true;
	
	/**
	 * 进入步测量界面
	 * */
	private Button lookBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_upload_test);
		initTitle(R.string.net_work_down);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is called on registration
		// with the last battery state, which starts the first ADCThread without waiting for a
		// change.
		registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		initWidget();
		initListener();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// A battery broadcast before the test starts creates and starts a new ADCThread unless
			// the earlier one still runs.
			if(!isTest && isLive && (adcThread == null || !adcThread.isAlive())){
				adcThread = new ADCThread(lowHandler);
				adcThread.start();
				
			}
		}
	};

	private Handler lowHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ADCThread.UPDATE_PRESSURE) {
				// arg1 carries the reading: 0 or 5001 leaves the test unstarted, while 1200 starts
				// it.
				if (msg.arg1 != 0 && msg.arg1 <= 5000) {
					// Only the first qualifying reading acts, because isTest becomes true here and
					// later queued readings fall through.
					if(!isTest){
						adcThread.setRunable(false);
						adcThread.iclose();	
						
						isTest=true;
						startTimeText.setText(new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));

						if(isLive){
							new DownThread(
									PhpLowPressNetWorkActivity.this,
									handler).start();
						}
					}
				}
			}
		}
	};

	// Makes one HTTP request to the download test's page and hands the handler REQUEST_RESULT with
	// the response code and time, or REQUEST_ERROR with the error's text.
	class DownThread extends BaseThread {

		/**
		 * 下载测试的网页
		 * */
		private static final String DOWN_URL = "http://hao.360.cn/";

		/**
		 * Handler对象
		 * */
		private Handler handler;
		
		public DownThread(Context context,Handler handler) {
			super(context);
			this.handler = handler;
		}

		@Override
		public void run() {
			super.run();
			// The message is obtained before the request and is filled in by either the success
			// branch or the IOException branch, so each thread sends one message in both cases.
			Message msg = handler.obtainMessage();
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(DOWN_URL).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				NetWorkEntity entity = new NetWorkEntity();
				// getResponseCode performs the request; any HTTP status, such as 404 or 500, is
				// reported as a result, and only connection-level failures such as a timeout after
				// 10000 ms raise IOException.
				entity.setRequestCode(connection.getResponseCode());
				entity.setMeasureTime(new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
				msg.what = REQUEST_RESULT;
				msg.obj = entity;
			} catch (IOException e) {
				msg.what = REQUEST_ERROR;
				msg.obj = e.toString();
			} finally {
				// disconnect runs in finally, so the connection is released on both the result
				// path and the error path.
				if (connection != null) {
					connection.disconnect();
				}
			}
			handler.sendMessage(msg);
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == REQUEST_RESULT) {
				// For example, three responses of 200, 200 and 503 leave connectTotal at 3 and
				// failureTotal at 1.
				connectTotal++;
				NetWorkEntity entite=(NetWorkEntity) msg.obj;
				if (entite.getRequestCode() != 200){
					failureTotal++;
				}
				LowPressMeasureManager.getInstance(PhpLowPressNetWorkActivity.this).insert((NetWorkEntity) msg.obj);
				connectionTotalText.setText("" + connectTotal);
				failureTotalText.setText("" + failureTotal);
				endTimeText.setText(new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
				
				// Each result starts the next request, so only one request is in flight at a time,
				// and the chain ends when isLive is cleared.
				if(isLive){
					new DownThread(
							PhpLowPressNetWorkActivity.this,
							handler).start();
				}
				
			} else if (msg.what == REQUEST_ERROR) {
				// No new DownThread is started on this path, so an error ends the test loop.
				judgeDialog(msg.obj.toString());

			}

		}
	};

	// Shows the error text as the title and hides the cancel view, so the only way out is the back
	// action, which finishes this activity.
	private void judgeDialog(String msg) {
		BaseDialog dialog = new BaseDialog(this);
		dialog.setTitles(msg);
		dialog.setMessage(getString(R.string.request_failure));
		dialog.show();
		dialog.getvCanncel().setVisibility(View.GONE);
		dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {

			@Override
			public void onBackClickListener(boolean res) {
				finish();
			}
		});
	}

	private void initListener(){
		lookBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// LOW_PRESS_TYPE makes PhpLookAtActivity read the stored results from
				// LowPressMeasureManager rather than expect a list extra.
				Intent intent=new Intent(PhpLowPressNetWorkActivity.this,PhpLookAtActivity.class);
				intent.putExtra(PhpLookAtActivity.LOOK_TYPE, PhpLookAtActivity.LOW_PRESS_TYPE);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isLive=false;
		// Drops queued results and readings so they do not update views or restart work after
		// destruction.
		handler.removeMessages(REQUEST_RESULT);
		lowHandler.removeMessages(ADCThread.UPDATE_PRESSURE);
		// Undoes the registration made in onCreate.
		unregisterReceiver(mBatInfoReceiver);
		// 测试未开始时关闭仍在读取的ADC线程
		if(!isTest && adcThread != null && adcThread.isAlive()){
			adcThread.setRunable(false);
			adcThread.iclose();
		}
	}

	private void initWidget() {
		startTimeText=(TextView)findViewById(R.id.start_time);
		connectionTotalText=(TextView)findViewById(R.id.connection_total);
		failureTotalText=(TextView)findViewById(R.id.failure_total);
		endTimeText=(TextView)findViewById(R.id.end_time);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
		lookBtn=(Button)findViewById(R.id.lookat);
	}

}
