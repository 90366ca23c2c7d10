/*
 * Syncs the device clock with a server. The OK button or the keypad centre key builds a fixed
 * request and starts UpdateTimeThread with a progress dialog, and the thread answers through
 * handler on the main thread. A non-null reply is parsed by DecodeData into a Date, turned into
 * epoch milliseconds and passed as decimal text to NorbetoJNI.SetSystemTime, after which the
 * screen closes. A null reply only shows a network error toast. The screen stays on while this
 * window is shown.
 */
package com.example.kcproapp.activity.property;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.protocol.DecodeData;
import com.example.kcproapp.thread.UpdateTimeThread;
import com.example.kcproapp.view.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import norbeto.android.app.NorbetoJNI;

/**
 * @类描述：GPRS校时类 
 */
@SuppressLint("HandlerLeak")
public class PhpGprsConnectionActivity extends BaseActivity {
	private UpdateTimeThread updateTimeThread;// 校时新线程
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_gprs_connection);
		this.initTitle(R.string.gprs_connection);
		this.initWidget();
		// 保持屏幕常亮
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void initWidget() {
		this.findViewById(R.id.menu_btn).setVisibility(View.INVISIBLE);
		this.findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));
		this.findViewById(R.id.ok_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						updateTimeNow();
					}
				});
	}
	
	/**
	 * 
	 * 立即校时
	 */
	private void updateTimeNow() {
		String local_dat = "14  |83|900001|" + "0000";
		byte[] sendMsg = local_dat.getBytes();
		// Each press starts a new thread and replaces the field, so the handler's cancelDialog
		// acts on the most recent one.
		updateTimeThread = new UpdateTimeThread(PhpGprsConnectionActivity.this,handler,sendMsg);
		updateTimeThread.showDialog();
		updateTimeThread.start();
		
	}
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (UpdateTimeThread.UPDATE_SYSTEM_TIME == msg.what) {
				// The dialog is closed in both outcomes, before the reply is checked.
				updateTimeThread.cancelDialog();
				if (msg.obj != null) {
					String servertime=(String)msg.obj;
					
					Date date = DecodeData.getDateFromString(servertime);
					
					System.out.println("jdh-timesuccess " + date);
					System.out.println("jdh-timesuccess " + servertime);
					long mill=date.getTime();
					System.out.println("毫秒数:"+mill);
		            // This formatting goes only to the log.
		            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");  
					Date dt=new Date(mill);
					System.out.println("毫秒数转化为时间 "+sdf.format(dt));
					// The clock is set from the millisecond count as text, not from the server's
					// own string.
					servertime = Long.toString(mill);
					System.out.println("jdh-timesuccess " + servertime);
					NorbetoJNI.getInstance(PhpGprsConnectionActivity.this).SetSystemTime(servertime);
					Toast.makeText(PhpGprsConnectionActivity.this, "同步成功！",Toast.LENGTH_LONG).show();
					PhpGprsConnectionActivity.this.finish();
				} else {
					Toast.makeText(PhpGprsConnectionActivity.this, "请求失败,请检查网络!",Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {// 键盘"确定"键

			this.updateTimeNow();
		}
		// The key event is still passed to the superclass, whatever its code.
		return super.onKeyUp(keyCode, event); 
	}

}
