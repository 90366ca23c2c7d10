/*
 * Runs a 10-second vibration test each time the D-pad center key is released, then asks for the
 * result in a dialog. isTesting blocks a new run until the dialog's back callback clears it.
 * getshock starts the vibrator and schedules END_SHOCK on the handler for the same duration, so
 * the dialog appears as the vibration ends.
 */
package com.example.kcproapp.activity.property;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.util.Helper;
import com.example.kcproapp.view.BaseActivity;
import com.example.kcproapp.view.BaseDialog;

@SuppressLint("HandlerLeak")
public class PhpShockTestActivity extends BaseActivity {

	/**
	 * Milliseconds; used both as the vibration length and as the handler delay, so the two stay in
	 * step.
	 */
	private static final int VIBRATOR_TIME = 10000;
	private static final int END_SHOCK = 255;
	private boolean isTesting;
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case END_SHOCK:
				justDialog();
				break;
				default:
					break;
			}
		};
	};
	
	private void justDialog() {
		BaseDialog dialog = new BaseDialog(this);
		dialog.setTitles(getResources().getText(R.string.shock_test_result).toString());
		dialog.show();
		dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {
			@Override
			public void onBackClickListener(boolean res) {
				// Cleared for either answer so another test can start; a true result also closes
				// the screen.
				isTesting = false;
				if(res) {
					finish();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_shock_test);
		initTitle(R.string.vib_shock_test);

		findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Acts on key release; any other key passes straight to the superclass.
		if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			if(isTesting) {
				Helper.showToast(this, R.string.testing);
			} else {
				isTesting = true;
				getshock();
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	private void getshock() {
		  Vibrator vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		  vib.vibrate(VIBRATOR_TIME);
		  handler.sendEmptyMessageDelayed(END_SHOCK, VIBRATOR_TIME);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开界面时停止震动，不再弹出结果对话框
		handler.removeMessages(END_SHOCK);
		((Vibrator)getSystemService(VIBRATOR_SERVICE)).cancel();
	}
}
