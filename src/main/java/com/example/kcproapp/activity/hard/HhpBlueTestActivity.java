/*
 * Runs a Bluetooth test on a BlueTestThread, which is given the default adapter and blueHandler,
 * and shows a progress message while the test works. The thread reports through BLUE_RESULT, whose
 * arg1 is used as a string resource id. The handler then closes the thread's dialog and shows the
 * result in a single-button dialog that finishes the activity.
 */
package com.example.kcproapp.activity.hard;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.thread.BlueTestThread;
import com.example.kcproapp.view.BaseActivity;
import com.example.kcproapp.view.BaseDialog;

/**
 * 蓝牙测试
 */
@SuppressLint("HandlerLeak")
public class HhpBlueTestActivity extends BaseActivity {

	private BlueTestThread blueTestThread;

	private Handler blueHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BlueTestThread.BLUE_RESULT: // 蓝牙测试结束
				blueTestThread.cancelDialog();
				// arg1 must be a valid string resource id, because getString resolves it.
				justResult(getString(msg.arg1));
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_blue_test);
		initTitle(R.string.blue_test);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
		blueTestThread = new BlueTestThread(this, BluetoothAdapter.getDefaultAdapter(), blueHandler);
		// The progress message is shown before start so that it is already up when a result can
		// arrive.
		blueTestThread.showDialogByMessage(getString(R.string.blue_testing));
		blueTestThread.start();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes an undelivered result so that no dialog is shown after destruction.
		blueHandler.removeMessages(BlueTestThread.BLUE_RESULT);
	}
	
	private void justResult(String msg){
		BaseDialog dialog = new BaseDialog(HhpBlueTestActivity.this);
		dialog.setTitles(msg);
		dialog.show();
		// With cancel hidden, the only way out is the accept button, and the callback finishes the
		// activity whatever the answer.
		dialog.getvCanncel().setVisibility(View.GONE);
		dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {
			
			@Override
			public void onBackClickListener(boolean isOk) {
				finish();
			}

		});
	}

}
