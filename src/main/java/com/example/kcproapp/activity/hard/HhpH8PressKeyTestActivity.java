/*
 * Runs a guided test of nine hardware keys in a fixed order: first function (MENU), first back
 * (BACK), second function (MENU), second back (BACK or DEL), light (BUTTON_16), left scan (L1),
 * right scan (R1), volume up, volume down. The view of the expected key carries PRESSKEY_TAG.
 * onKeyDown maps each key to a view, and updateWidget accepts the press only if that view holds
 * the tag, then moves the tag on and restarts a 5 s timer. A timeout offers to keep waiting and a
 * wrong key offers retry or quit. Once more than eight presses are accepted, VOLUME_DOWN finishes
 * the activity.
 */
package com.example.kcproapp.activity.hard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.db.FilePreference;
import com.example.kcproapp.view.BaseActivity;
import com.example.kcproapp.view.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class HhpH8PressKeyTestActivity extends BaseActivity {

	private static final String PRESSKEY_TAG = "key_tag";
	private static final int DELAY_TIME = 5000;
	/**
	 * Message id posted by the timer task and matched in handler; onDestroy also removes it.
	 */
	private static final int TIMER_TAST_STATUS = 0xfe;
	/**
	 * Overwritten with 8 on each VOLUME_DOWN before it is compared with countKey.
	 */
	private static int keycount = 31;
	/**
	 * function and back each choose which of the two MENU or BACK views the next press of that key
	 * checks: 0 for the first view, 1 for the second.
	 */
	private int function = 0;
	private int back = 0;
	private TextView leftFunctionKey, backKey, downleftFunctionKey,
			downbackKey, lightKey, leftScanKey, rightScanKey, volumeUpKey,
			volumeDownKey;

	private Timer timer;
	/**
	 * Number of accepted presses; static, so initWidget resets it to 0 for each new screen.
	 */
	static int countKey = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_h8_presskey_test);
		initWidget();
		startTimer();
	}

	private void startTimer() {
		// Cancelling any earlier timer first leaves only one 5,000 ms timeout pending at a time.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The task runs on the Timer thread, so it only posts a message; handler was built
				// on the main thread with the activity and shows the dialog on the UI thread.
				handler.sendEmptyMessage(TIMER_TAST_STATUS);
			}
		}, DELAY_TIME);
	}

	private void endTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A timeout already posted is dropped and the timer is cancelled, so no dialog opens after
		// the activity is gone.
		handler.removeMessages(TIMER_TAST_STATUS);
		this.endTimer();
	}

	@Override
	public void onBackPressed() {
		finish();
	};

	private void initWidget() {
		initTitle(R.string.front_press);
		leftFunctionKey = (TextView) findViewById(R.id.left_function_key);
		// Only the first key starts highlighted and tagged; the other views have no tag, so a
		// press mapped to them counts as wrong.
		leftFunctionKey.setBackgroundResource(R.drawable.checkbox_unchecked);
		// 设置按键默认标志
		leftFunctionKey.setTag(PRESSKEY_TAG);
		backKey = (TextView) findViewById(R.id.back_key);
		downleftFunctionKey = (TextView) findViewById(R.id.left_function_key2);
		downbackKey = (TextView) findViewById(R.id.back_key2);
		lightKey = (TextView) findViewById(R.id.light_button);
		leftScanKey = (TextView) findViewById(R.id.left_scan_button);
		rightScanKey = (TextView) findViewById(R.id.right_scan_button);
		volumeUpKey = (TextView) findViewById(R.id.volume_up_key);
		volumeDownKey = (TextView) findViewById(R.id.volume_down_key);
		countKey = 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// handler事件，handle超时标志
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TIMER_TAST_STATUS:
				BaseDialog dialog = new BaseDialog(HhpH8PressKeyTestActivity.this);
				dialog.setTitles(getString(R.string.press_key_time));
				dialog.show();
				dialog.getvAccept().setText(R.string.press_key_ok);
				dialog.getvCanncel().setText(R.string.press_key_no);
				dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {

					@Override
					public void onBackClickListener(boolean res) {
						// Accepting restarts the 5 s wait; otherwise the timer stays stopped until
						// the next accepted key.
						if (res) startTimer();

					}
				});
				break;
			}
		}
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		System.out.println("onKeyUp     keyCode = " + keyCode);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keyCode = " + keyCode);
		// A held key repeats its key down; only the first one is a press.
		if (event.getRepeatCount() > 0) return true;
		// MENU and BACK appear twice in the sequence; function and back alternate on each accepted
		// press, so the next one checks the next expected key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			updateWidget(volumeUpKey, volumeDownKey);
			break;
		case KeyEvent.KEYCODE_BUTTON_16:
			updateWidget(lightKey, leftScanKey);
			break;
		case KeyEvent.KEYCODE_MENU:
			if (function == 0) {
				updateWidget(leftFunctionKey, backKey);
				// function flips only when the press was accepted, which shows as backKey now
				// holding the tag; a wrong press leaves it at 0.
				if (backKey.getTag() != null) function = 1;
			} else {
				updateWidget(downleftFunctionKey, downbackKey);
				if (downbackKey.getTag() != null) function = 0;
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// volumeDown is both the current and the next view, so the tag stays on it while
			// countKey still rises by one. Example: after all nine keys in order countKey is 9,
			// and 9 > 8 ends the test.
			updateWidget(volumeDownKey, volumeDownKey);
			keycount = 8;
			// The check runs even when this press was rejected, but with eight or fewer accepted
			// presses it does nothing.
			if(countKey>keycount){
				FilePreference.getInstance(HhpH8PressKeyTestActivity.this).setKeyPressCount(0);
				finish();
				endTimer();
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			if (back == 0) {
				updateWidget(backKey, downleftFunctionKey);
				if (downleftFunctionKey.getTag() != null) back = 1;
			} else {
				updateWidget(downbackKey, lightKey);
				if (lightKey.getTag() != null) back = 0;
			}
			break;
		case KeyEvent.KEYCODE_BUTTON_L1:
			updateWidget(leftScanKey, rightScanKey);
			break;
		case KeyEvent.KEYCODE_BUTTON_R1:
			updateWidget(rightScanKey, volumeUpKey);
			break;
		case KeyEvent.KEYCODE_DEL:
			// DEL checks the same step as the second BACK but leaves back unchanged.
			updateWidget(downbackKey, lightKey);
			break;
		}
		// Every key down is reported as consumed, and super.onKeyDown is never called.
		return true;
	}

	// 更新按键监测控件文本背景颜色，并更新tag标签
	private void updateWidget(TextView curView, TextView nextView) {
		// Only the view holding PRESSKEY_TAG accepts a press; accepting clears its tag, counts the
		// press, highlights and tags nextView, and restarts the timer.
		String tag = (String) curView.getTag();
		if (tag != null && tag.equals(PRESSKEY_TAG)) {
			curView.setBackgroundResource(R.drawable.uncheckbox_focus);
			curView.setTag(null);
			countKey++;
			nextView.setBackgroundResource(R.drawable.checkbox_focus);
			nextView.setTag(PRESSKEY_TAG);
			startTimer();
		} else {
			// On a wrong key the highlight stays where it is, so the same key is still expected.
			// The timer is stopped while the dialog is open; accepting restarts it, and declining
			// writes 0 through setKeyPressCount and finishes.
			endTimer();
			BaseDialog dialog = new BaseDialog(this);
			dialog.setTitles(getString(R.string.error_press_key_prompt));
			dialog.show();
			dialog.getvAccept().setText(R.string.error_press_key_yes);
			dialog.getvCanncel().setText(R.string.error_press_key_no);
			dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {

				@Override
				public void onBackClickListener(boolean res) {
					if (res) {
						startTimer();
					} else {
						FilePreference.getInstance(HhpH8PressKeyTestActivity.this).setKeyPressCount(0);
						finish();
					}
				}
			});
		}
	}
}
