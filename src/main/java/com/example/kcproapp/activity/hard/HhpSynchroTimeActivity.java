/*
 * Sets the device clock from server time. onCreate starts UpdateTimeThread with a fixed request
 * message as bytes and shows the thread's waiting dialog. The thread reports back through handler
 * with what equal to UPDATE_SYSTEM_TIME. A non-null string result is parsed by DecodeData, and its
 * epoch milliseconds are passed as a decimal string to the native SetSystemTime call before a
 * success dialog appears; a null result shows a failure dialog. The button of either dialog closes
 * the screen.
 */
package com.example.kcproapp.activity.hard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.protocol.DecodeData;
import com.example.kcproapp.thread.UpdateTimeThread;
import com.example.kcproapp.view.BaseActivity;
import com.example.kcproapp.view.BaseDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import norbeto.android.app.NorbetoJNI;

/**
 * 同步时间
 */
@SuppressLint("HandlerLeak")
public class HhpSynchroTimeActivity extends BaseActivity {

	private UpdateTimeThread updateTimeThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_synchro_time);
		initTitle(R.string.synchro_time);

		// 创建线程进行时间解析

		String string = "14  |83|900001|0000";// 报文
		// Encoded with the platform default charset before being handed to the thread.
		byte[] smsg = string.getBytes();
		// The handler field initializer runs before onCreate, so the thread receives a non-null
		// handler for posting its result to the main thread.
		updateTimeThread = new UpdateTimeThread(HhpSynchroTimeActivity.this, handler, smsg);
		updateTimeThread.start();
		// Shown after the thread starts and dismissed in the handler once a result arrives.
		updateTimeThread.showDialog();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// UPDATE_SYSTEM_TIME is the what value this screen waits on from UpdateTimeThread; other
			// values are ignored.
			if (msg.what == UpdateTimeThread.UPDATE_SYSTEM_TIME) {
				// The wait dialog is closed for both outcomes, before either result dialog
				// appears.
				updateTimeThread.cancelDialog();
				if (msg.obj != null) {
					// 同步时间成功 ，显示DIALOG提示成功
					String result = (String) msg.obj;
					Date dt = DecodeData.getDateFromString(result);
					System.out.println("jdh-timesuccess date" + dt);
					System.out.println("jdh-timesuccess result" + result);

					// 将服务器时间转化为毫秒数，用于设置系统时间
					long timeLong = dt.getTime();
					System.out.println("jdh毫秒数:" + timeLong);

					// The lines from here to the SetSystemTime call only log the value; longtoDate
					// represents the same instant as dt.
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
					Date longtoDate = new Date(timeLong);
					System.out.println("jdh毫秒数转化为时间 " + sdf.format(longtoDate));
					System.out.println("jdh时间转化为毫秒数 " + longtoDate);
					System.out.println("jdh-timesuccess longtoString:" + Long.toString(timeLong));
					// The native call takes the milliseconds as a decimal string, not a long.
					NorbetoJNI.getInstance(HhpSynchroTimeActivity.this).SetSystemTime(Long.toString(timeLong));

					showAlertDialog(R.string.synchro_time_success);
				} else {
					// 同步时间失败 ，显示DIALOG提示失败
					showAlertDialog(R.string.synchro_time_failure);
					System.out.println("jdh-timefailure");
				}
			}
		}
	};

	private void showAlertDialog(int id) {
		BaseDialog baseDialog = new BaseDialog(HhpSynchroTimeActivity.this);
		baseDialog.setTitles(getString(id));
		baseDialog.show();
		// Hides the cancel button so only the confirm action remains; the listener below finishes
		// the screen whatever res is.
		baseDialog.getvCanncel().setVisibility(View.GONE);
		baseDialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {

			@Override
			public void onBackClickListener(boolean res) {
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back closes the screen immediately instead of using the inherited behaviour.
		finish();
	}

}
