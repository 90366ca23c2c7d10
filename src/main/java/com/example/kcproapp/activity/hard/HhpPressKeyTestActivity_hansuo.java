/*
 * Runs the same guided key test as HhpPressKeyTestActivity but with a shorter chain and a
 * different key mapping. Scan is BUTTON_MODE, dial is ENTER, and DPAD_CENTER has no case. F5 hands
 * the tag straight to volume down, so F6 to F8 never take part. onKeyDown passes the pressed view
 * and the next view to updateWidget. updateWidget either advances the tag, counts the press and
 * restarts a 5 s reminder timer, or stops the timer and asks to continue or quit. Volume up ends
 * the test once countKey exceeds 29.
 */
package com.example.kcproapp.activity.hard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.db.FilePreference;
import com.example.kcproapp.view.BaseActivity;
import com.example.kcproapp.view.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The shared state is countKey, the one tagged view and the timer. updateWidget clears the tag on
 * the current view before setting it on the next, so at most one view holds it.
 */
@SuppressLint("HandlerLeak")
public class HhpPressKeyTestActivity_hansuo extends BaseActivity {
	/**
	 * Marker set with View.setTag on the view whose key is expected next. Null or any other tag
	 * counts as not expected.
	 */
	private static final String PRESSKEY_TAG = "key_tag";
	private TextView leftFunctionKey, rightFunctionKey;
	private TextView faceUpKey, faceDownKey;
	private TextView faceLeftKey, faceRightKey;
	private TextView scanKey, dialKey, handUpKey;

	private TextView oneKey, twoKey, threeKey;
	private TextView fourKey, fiveKey, sixKey;
	private TextView seventKey, eightKey, nineKey;
	private TextView starKey, zeroKey, wellKey;

	private TextView f1Key, f2Key;
	private TextView f3Key, f4Key;
	private TextView f5Key, f6Key;
	private TextView f7Key, f8Key;

	private TextView leftSideKey, rightSideKey;
	private TextView leftCircleKey, rightCircleKey;

	/**
	 * 5000 ms without a correct press before the reminder dialog appears; every correct press
	 * starts this wait again.
	 */
	private final int DELAY_TIME = 1000 * 5;// 按键未测试提示时间

	/**
	 * At most one Timer is pending, because startTimer cancels the previous one.
	 */
	private Timer timer;// 按键未测试提示定时器
	private final static int TIMER_TAST_STATUS = 0xFE;// 提示定时器消息标识符

	/**
	 * Static, so it survives across instances; initWidget resets it on every onCreate.
	 */
	static int countKey = 0;
	private static int keycount = 31;
	/**
	 * A Handler made without a Looper binds to the creating thread, so the dialog is built on the
	 * UI thread even though the timer fires elsewhere.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TIMER_TAST_STATUS:// 定时未未完全测试提示
				// The one-shot timer is re-armed only from the accept callback below, not by
				// showing this reminder.
				BaseDialog dialog = new BaseDialog(
						HhpPressKeyTestActivity_hansuo.this);
				dialog.setTitles(getString(R.string.press_key_time));
				dialog.show();
				dialog.getvAccept().setText(R.string.press_key_ok);
				dialog.getvCanncel().setText(R.string.press_key_no);
				dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {
					@Override
					public void onBackClickListener(boolean res) {
						// Accepting re-arms the 5 s reminder; cancelling leaves it off until the
						// next correct key.
						if (res) startTimer();
					}
				});
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initWidget looks up views in it.
		setContentView(R.layout.hhp_presskey_test);
		initWidget();
		startTimer();
	}

	/**
	 * Cancelling first means repeated calls leave one pending timer. The task runs on the Timer's
	 * thread and only posts TIMER_TAST_STATUS.
	 */
	private void startTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(TIMER_TAST_STATUS);
			}
		}, DELAY_TIME);
	}

	/**
	 * Does nothing when no timer is pending.
	 */
	private void endTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// removeMessages drops a reminder already queued, and endTimer stops a new one from being
		// posted.
		handler.removeMessages(TIMER_TAST_STATUS);
		endTimer();
	}

	@Override
	public void onBackPressed() {
		// Finishes without the FilePreference call that the quit path in updateWidget makes.
		finish();
	}

	/**
	 * leftFunctionKey starts as the expected key, with the tag and the unchecked background; all
	 * other views start untagged.
	 */
	private void initWidget() {
		initTitle(R.string.front_press);
		leftFunctionKey = (TextView) findViewById(R.id.left_function_key);
		leftFunctionKey
				.setBackgroundResource(R.drawable.checkbox_unchecked);
		leftFunctionKey.setTag(PRESSKEY_TAG);
		faceUpKey = (TextView) findViewById(R.id.face_up);
		rightFunctionKey = (TextView) findViewById(R.id.right_function_key);
		faceLeftKey = (TextView) findViewById(R.id.face_left);
		scanKey = (TextView) findViewById(R.id.scan_key);

		faceRightKey = (TextView) findViewById(R.id.face_right);
		dialKey = (TextView) findViewById(R.id.presskey_dial);
		faceDownKey = (TextView) findViewById(R.id.face_down);
		handUpKey = (TextView) findViewById(R.id.presskey_handup);

		oneKey = (TextView) findViewById(R.id.one_key);
		twoKey = (TextView) findViewById(R.id.two_key);
		threeKey = (TextView) findViewById(R.id.three_key);
		fourKey = (TextView) findViewById(R.id.four_key);
		fiveKey = (TextView) findViewById(R.id.five_key);
		sixKey = (TextView) findViewById(R.id.six_key);
		seventKey = (TextView) findViewById(R.id.sevent_key);
		eightKey = (TextView) findViewById(R.id.eight_key);
		nineKey = (TextView) findViewById(R.id.nine_key);
		starKey = (TextView) findViewById(R.id.star_key);
		zeroKey = (TextView) findViewById(R.id.zero_key);
		wellKey = (TextView) findViewById(R.id.well_key);

		f1Key = (TextView) findViewById(R.id.f1_key);
		f2Key = (TextView) findViewById(R.id.f2_key);

		f3Key = (TextView) findViewById(R.id.f3_key);
		f4Key = (TextView) findViewById(R.id.f4_key);

		f5Key = (TextView) findViewById(R.id.f5_key);
		f6Key = (TextView) findViewById(R.id.f6_key);
		// Hidden on every model here, because F5 hands the tag to leftCircleKey and f6Key never
		// receives it.
		f6Key.setVisibility(View.GONE);
		f7Key = (TextView) findViewById(R.id.f7_key);
		f8Key = (TextView) findViewById(R.id.f8_key);

		leftCircleKey = (TextView) findViewById(R.id.left_circle);
		leftSideKey = (TextView) findViewById(R.id.left_scan);

		rightSideKey = (TextView) findViewById(R.id.right_scan);
		rightCircleKey = (TextView) findViewById(R.id.right_circle);

		// Reset because countKey is static and would otherwise keep a previous run's count.
		countKey = 0;
		
		// F7 and F8 are hidden on these models as well, although no model reaches them in this
		// chain.
		if(android.os.Build.MODEL.endsWith("420")||android.os.Build.MODEL.endsWith("520")||
				android.os.Build.MODEL.endsWith("521")||android.os.Build.MODEL.endsWith("520S")||
				android.os.Build.MODEL.endsWith("550")||android.os.Build.MODEL.endsWith("510")
				){
			f7Key.setVisibility(View.GONE);
			f8Key.setVisibility(View.GONE);
			
			
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only logs; key-up handling is left to the superclass.
		System.out.println("onKeyUp     keyCode = "+keyCode);
		return super.onKeyUp(keyCode, event);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keyCode = "+keyCode);
		// A held key repeats its key down; only the first one is a press.
		if (event.getRepeatCount() > 0) return true;
		// Each case passes the pressed key's view and the view expected next. The chain is left
		// function, up, right function, left, scan, right, dial, down, hang-up, 1 to 9, star, 0,
		// pound, F1 to F5, then volume down, L1, R1 and volume up.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 挂机
			updateWidget(handUpKey, oneKey);
			break;
		// Scan is BUTTON_MODE here. DPAD_CENTER has no case, so it is consumed with no prompt.
		case KeyEvent.KEYCODE_BUTTON_MODE:// 扫描
			updateWidget(scanKey, faceRightKey);
			break;
		case KeyEvent.KEYCODE_MENU:// 左功能键
			updateWidget(leftFunctionKey, faceUpKey);
			break;
		case KeyEvent.KEYCODE_DEL:// 右功能键
			updateWidget(rightFunctionKey, faceLeftKey);
			break;
		// ENTER is the dial key in this mapping.
		case KeyEvent.KEYCODE_ENTER:// 拨号
			updateWidget(dialKey, faceDownKey);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:// 向下
			updateWidget(faceDownKey, handUpKey);
			break;
		case KeyEvent.KEYCODE_DPAD_UP:// 向上
			updateWidget(faceUpKey, rightFunctionKey);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:// 向左
			updateWidget(faceLeftKey, scanKey);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:// 向右
			updateWidget(faceRightKey, dialKey);
			break;
		case KeyEvent.KEYCODE_0:// 数字0
			updateWidget(zeroKey, wellKey);
			break;
		case KeyEvent.KEYCODE_1:// 数字1
			updateWidget(oneKey, twoKey);
			break;
		case KeyEvent.KEYCODE_2:// 数字2
			updateWidget(twoKey, threeKey);
			break;
		case KeyEvent.KEYCODE_3:// 数字3
			updateWidget(threeKey, fourKey);
			break;
		case KeyEvent.KEYCODE_4:// 数字4
			updateWidget(fourKey, fiveKey);
			break;
		case KeyEvent.KEYCODE_5:// 数字5
			updateWidget(fiveKey, sixKey);
			break;
		case KeyEvent.KEYCODE_6:// 数字6
			updateWidget(sixKey, seventKey);
			break;
		case KeyEvent.KEYCODE_7:// 数字7
			updateWidget(seventKey, eightKey);
			break;
		case KeyEvent.KEYCODE_8:// 数字8
			updateWidget(eightKey, nineKey);
			break;
		case KeyEvent.KEYCODE_9:// 数字9
			updateWidget(nineKey, starKey);
			break;
		case KeyEvent.KEYCODE_STAR:// 星号
			updateWidget(starKey, zeroKey);
			break;
		case KeyEvent.KEYCODE_POUND:// 井号
			updateWidget(wellKey, f1Key);
			break;
		case KeyEvent.KEYCODE_BUTTON_A:// f1
			updateWidget(f1Key, f2Key);
			break;
		case KeyEvent.KEYCODE_BUTTON_B:// f2
			updateWidget(f2Key, f3Key);
			break;
		case KeyEvent.KEYCODE_EXPLORER:// f3
			updateWidget(f3Key, f4Key);
			break;
		case KeyEvent.KEYCODE_SOFT_RIGHT:// f4
			updateWidget(f4Key, f5Key);
			break;
		case KeyEvent.KEYCODE_BUTTON_THUMBL:// f5
			// F5 passes the tag straight to leftCircleKey, skipping F6, F7 and F8.
			updateWidget(f5Key, leftCircleKey);
			break;
		case KeyEvent.KEYCODE_BUTTON_THUMBR:// f6
			// f6Key, f7Key and f8Key never receive the tag in this chain, so THUMBR, L2 and R2
			// always reach the prompt branch of updateWidget.
			if (android.os.Build.MODEL.equals("585")
					|| android.os.Build.MODEL.endsWith("585P")) {
				updateWidget(f6Key, f7Key);
			} else {
				updateWidget(f6Key, leftCircleKey);
			}
			break;
		case KeyEvent.KEYCODE_BUTTON_L2:// f7
			updateWidget(f7Key, f8Key);
			break;
		case KeyEvent.KEYCODE_BUTTON_R2:// f8
			updateWidget(f8Key, leftCircleKey);
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			updateWidget(leftCircleKey, leftSideKey);
			System.out.println("#######leftCircleKey:"+KeyEvent.KEYCODE_VOLUME_DOWN);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:// 侧键右上
			// The same view is passed as both arguments, so after a correct press it stays tagged
			// and further volume-up presses count again.
			updateWidget(rightCircleKey, rightCircleKey);
			// Worked numbers: F6 to F8 are not in this chain, so on every model 29 correct presses
			// come before this key. This press makes 30, and 30 > 29 finishes the test.
			keycount = 29;

			// If this press was out of order, the error dialog is already open and countKey did
			// not grow, so the test goes on.
			if (countKey > keycount) {
				FilePreference.getInstance(HhpPressKeyTestActivity_hansuo.this)
						.setKeyPressCount(0);
				finish();
				// Cancels the pending reminder so it cannot fire while the activity finishes.
				endTimer();
			}
			System.out.println("#######rightCircleKey:"+KeyEvent.KEYCODE_VOLUME_UP);
			break;
		case KeyEvent.KEYCODE_BUTTON_R1:// 侧键右下
			updateWidget(rightSideKey, rightCircleKey);
			System.out.println("#######rightSideKey:"+KeyEvent.KEYCODE_BUTTON_R1);
			break;
		case KeyEvent.KEYCODE_BUTTON_L1:
			updateWidget(leftSideKey, rightSideKey);
			System.out.println("#######leftSideKey:"+KeyEvent.KEYCODE_BUTTON_L1);
			break;
		}
		// Every key down is consumed, including codes with no case.
		return true;
	}

	/**
	 * A press is correct only while curView holds PRESSKEY_TAG; then the tag and highlight move to
	 * nextView and countKey grows by one.
	 */
	private void updateWidget(TextView curView, TextView nextView) {
		if (curView.getTag() != null
				&& curView.getTag().equals(PRESSKEY_TAG)) {
			curView.setBackgroundResource(R.drawable.uncheckbox_focus);
			curView.setTag(null);
			countKey++;
			nextView.setBackgroundResource(R.drawable.checkbox_focus);
			nextView.setTag(PRESSKEY_TAG);
			// Restarts the 5 s wait for the next key.
			startTimer();
		} else {
			// Stops the reminder so it cannot open over this dialog. The tag stays where it was,
			// so the same key must be pressed again.
			endTimer();
			BaseDialog dialog = new BaseDialog(
					HhpPressKeyTestActivity_hansuo.this);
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
						// Quitting stores 0 as the key press count through FilePreference before
						// finishing.
						FilePreference.getInstance(HhpPressKeyTestActivity_hansuo.this)
								.setKeyPressCount(0);
						finish();
					}
				}
			});
		}
	}
}
