/*
 * Runs a continuous network test screen. On start it records the start time and sends a fixed
 * request through SendServerThread to a set host and port, and the thread reports back through
 * sendHandler on the main thread. Each message updates the attempt and failure counters, the end
 * time and recordList, then starts a fresh thread while isLive holds, so requests run back to
 * back. The look button passes recordList to PhpLookAtActivity.
 */
package com.example.kcproapp.activity.property;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.entity.NetWorkEntity;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.thread.SendServerThread;
import com.example.kcproapp.view.BaseActivity;
import com.example.kcproapp.view.BaseDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint(value = { "HandlerLeak", "SimpleDateFormat" })
public class PhpDownLoadTestActivity extends BaseActivity {
	
	private SendServerThread upLoadThread;
	private Button lookBtn;
	private ArrayList<NetWorkEntity> recordList;
	
	// Message code under which the handler expects the reply string in msg.obj.
	private final static int REQUEST_RESULT = 253;
	private final static int REQUEST_ERROR = 255;
	
	// Attempts counted so far, one per failure or result message, so failureTotal never exceeds
	// it.
	private int connectTotal;
	private int failureTotal;
	private TextView startTimeText;
	private TextView connectionTotalText;
	private TextView failureTotalText;
	private TextView endTimeText;
	
	// Cleared in onDestroy and read only by the handler, to decide whether to send again.
	private boolean isLive = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_upload_test);
		this.initTitle(R.string.net_work_down);
		this.initWidget();
		this.initListener();
	}

	// Shows a dialog with the given title and the request-failure text, hides its cancel view
	// after showing it, and closes this activity on its back action.
	private void judgeDialog(String title) {
		final BaseDialog dialog = new BaseDialog(
				this);
		dialog.setTitles(title);
		// 请求失败
		dialog.setMessage(this.getString(R.string.request_failure));
		dialog.show();
		dialog.getvCanncel().setVisibility(View.GONE);
		dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {

			@Override
			public void onBackClickListener(boolean res) {
				finish();
			}
		});
	}
	private void initListener() {
		lookBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(
						PhpDownLoadTestActivity.this,
						PhpLookAtActivity.class);
				// recordList holds one record per request, added as each result comes in.
				intent.putExtra("look_params", recordList);
				startActivity(intent);
			}
		});
		
	}
	
	// Each result re-runs initThread, so requests go one after another with no pause until the
	// activity is gone and onDestroy clears isLive.
	private Handler sendHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A failed upload is counted as both a failure and an attempt.
			case SendServerThread.UPLOAD_REQUEST_FAILURE:
				// 请求失败
				failureTotal ++;
				//总次数
				connectTotal ++;
				break;
				//请求结果
			case REQUEST_RESULT:
				String state = (String)msg.obj;
				// Only a reply exactly equal to "8" is a failure; any other reply, even one
				// starting with 8, counts only as an attempt.
				if (state.equals("8")) {
					// 总失败次数
					failureTotal ++;
				}
				// 总次数
				connectTotal ++;
				break;
			// Other codes change no counter but still reach the display update, the record and the
			// next request below.
			default:
				break;
			}
			
			connectionTotalText.setText(connectTotal + "");
			failureTotalText.setText(failureTotal + "");
			endTimeText.setText(new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
			// 记录本次请求：服务器的回复码，无回复时为250
			NetWorkEntity entity = new NetWorkEntity();
			// For a reply, the code is its first character read as a decimal digit: "8" gives 8,
			// and a non-digit first character gives -1. For other messages the message code itself
			// is stored.
			entity.setRequestCode(msg.what == REQUEST_RESULT ? Character.digit(((String) msg.obj).charAt(0), 10) : msg.what);
			// Reads back the time just shown, so the record and the screen carry the same text.
			entity.setMeasureTime(endTimeText.getText().toString());
			recordList.add(entity);
			// 每次结果返回后继续发起下一次请求
			if (isLive) {
				initThread();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A thread already running is not stopped; its result still updates the views and the
		// list, but no further request is started.
		isLive = false;
	}

	private void initWidget() {
		startTimeText = (TextView)this.findViewById(R.id.start_time);
		startTimeText.setText(new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
		connectionTotalText = (TextView)this.findViewById(R.id.connection_total);
		failureTotalText = (TextView)this.findViewById(R.id.failure_total);
		endTimeText = (TextView)this.findViewById(R.id.end_time);
		this.findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));
		lookBtn = (Button) this.findViewById(R.id.lookat);
		recordList = new ArrayList<NetWorkEntity>();
		// The first request goes out from onCreate, before the look button's listener is set.
		initThread();
	}
	
	private void initThread() {
		String request = "15  |11111111110000|";
		// getBytes() encodes with the platform default charset.
		byte[] sendMsg = request.getBytes();
			// A new thread is made for each request, and the field keeps only the latest one.
			upLoadThread = new SendServerThread(this,
					"203.0.113.10",
					9658,
					sendMsg, sendHandler);
		upLoadThread.start();
	}
}
