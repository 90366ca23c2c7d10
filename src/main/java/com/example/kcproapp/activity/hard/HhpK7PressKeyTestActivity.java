/*
 * Front keypad test that walks the user through a fixed order of 27 physical keys and times each
 * step. A key is expected when its TextView carries PRESSKEY_TAG. onKeyDown maps each key code to
 * a (current, next) pair. updateWidget then either moves the tag forward, counts the press in
 * countKey and restarts the 15 s Timer, or stops the timer and shows an error dialog. The Timer
 * thread only posts a message, and handler shows the timeout dialog. onCreate changes the lock key
 * mode and disables home and touch through NorbetoJNI, and onDestroy reverses both.
 */
package com.example.kcproapp.activity.hard;

import android.content.Context;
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

import norbeto.android.app.NorbetoJNI;

public class HhpK7PressKeyTestActivity extends BaseActivity {
	/**
	 * One-shot countdown for each key: 15 * 1000 = 15000 ms, restarted after every correct press.
	 */
	private static final int DELAY_TIME = 15 * 1000;
	/**
	 * Message code the TimerTask posts to handler. onDestroy also removes it from the queue.
	 */
	private static final int TIMER_TAST_STATUS = 0xfe;
	/**
	 * Finish threshold. The run ends once countKey exceeds 26, that is, on the 27th correct press,
	 * which is the intercom key.
	 */
	private static int keycount = 26;
	/**
	 * Static, so it is shared rather than kept per instance. initWidget resets it to 0 on every
	 * onCreate.
	 */
	static int countKey = 0;
	private Timer timer;
	Context mContext;

	/**
	 * Marks the one TextView whose key is expected next. updateWidget moves it along the sequence.
	 */
	private static final String PRESSKEY_TAG = "key_tag";

	// 功能键
	private TextView menuKey;
	private TextView backKey;

	// 翻页键
	private TextView leftFunctionKey;
	private TextView okKey;
	private TextView rightFunctionKey;
	private TextView FnKey;

	// 数字键
	private TextView oneKey;
	private TextView twoKey;
	private TextView threeKey;
	private TextView fourKey;
	private TextView fiveKey;
	private TextView sixKey;
	private TextView seventKey;
	private TextView eightKey;
	private TextView nineKey;
	private TextView starKey;
	private TextView zeroKey;
	private TextView wellKey;
	private TextView delKey;
	private TextView clock_key;
	private TextView AaKey;
	private TextView ENTKey;

	// 扫描键
	private TextView left_scan_key;
	private TextView voiceadd_key;
	private TextView voicesub_key;
	private TextView right_scan_key;
	private TextView intercom_key;
	/**
	 * Built with no Looper argument while the activity is constructed on the main thread. Messages
	 * from the Timer's background thread are therefore handled on the main thread, where dialogs
	 * may be shown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TIMER_TAST_STATUS:
				// Shown when 15 s pass without a correct key. The timer stays off until this
				// dialog is accepted.
				final BaseDialog dialog = new BaseDialog(
						HhpK7PressKeyTestActivity.this);
				dialog.setTitles(getString(R.string.press_key_time));
				dialog.show();
				dialog.getvAccept().setText(R.string.press_key_ok);
				dialog.getvCanncel().setText(R.string.press_key_no);
				dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {
					@Override
					public void onBackClickListener(boolean res) {
						// Only accepting the timeout dialog restarts the 15 s countdown; cancelling
						// leaves it off until the next correct key.
						if (res) startTimer();
					}
				});
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_k7_presskey_test);
		mContext = this;
		// Must stay paired with the restore calls in onDestroy: ChangeLockKeyType(0) and
		// Enable_home_touch_screen.
		NorbetoJNI.getInstance(mContext).ChangeLockKeyType(2);
		NorbetoJNI.getInstance(mContext).Disable_home_touch_screen();
		initWidget();
		// Opens the first 15 s window for the menu key, which initWidget tagged as expected.
		startTimer();
	}
	
	/**
	 * Cancelling the previous Timer first keeps at most one countdown pending. Each call therefore
	 * restarts the full 15 s instead of adding a second timeout.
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
				// Runs on the Timer thread, so it only posts to handler and does not touch any
				// views.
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
		// Drops a timeout that was posted but not yet handled, so no dialog opens after destroy.
		handler.removeMessages(TIMER_TAST_STATUS);
		endTimer();
		NorbetoJNI.getInstance(mContext).ChangeLockKeyType(0);
		NorbetoJNI.getInstance(mContext).Enable_home_touch_screen();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void initWidget() {
		initTitle(R.string.front_press);
		// 功能键
		menuKey = (TextView) findViewById(R.id.menu_key_7);
		// Only the menu key starts tagged, so the run must begin with MENU. Any other listed key
		// pressed first falls into the error branch.
		menuKey.setBackgroundResource(R.drawable.checkbox_unchecked);
		menuKey.setTag(PRESSKEY_TAG);
		backKey = (TextView) findViewById(R.id.back_key_7);
		// 翻页键
		leftFunctionKey = (TextView) findViewById(R.id.left_function_key_7);
		okKey = (TextView) findViewById(R.id.ok_key_7);
		rightFunctionKey = (TextView) findViewById(R.id.right_function_key_7);
		FnKey = (TextView) findViewById(R.id.Fn_key);
		// 数字键
		oneKey = (TextView) findViewById(R.id.TextView01_7);
		twoKey = (TextView) findViewById(R.id.TextView02_7);
		threeKey = (TextView) findViewById(R.id.TextView03_7);
		fourKey = (TextView) findViewById(R.id.TextView04_7);
		fiveKey = (TextView) findViewById(R.id.TextView05_7);
		sixKey = (TextView) findViewById(R.id.TextView06_7);
		seventKey = (TextView) findViewById(R.id.TextView07_7);
		eightKey = (TextView) findViewById(R.id.TextView08_7);
		nineKey = (TextView) findViewById(R.id.TextView09_7);
		starKey = (TextView) findViewById(R.id.star_key_7);
		zeroKey = (TextView) findViewById(R.id.zero_key_7);
		wellKey = (TextView) findViewById(R.id.well_key_7);
		delKey = (TextView) findViewById(R.id.delete_key_7);
		clock_key = (TextView) findViewById(R.id.clock_key);
		AaKey = (TextView) findViewById(R.id.Aa_key);
		ENTKey = (TextView) findViewById(R.id.ENT_key);
		left_scan_key = (TextView) findViewById(R.id.left_scan_key_7);
		voiceadd_key = (TextView) findViewById(R.id.voiceadd_key);
		voicesub_key = (TextView) findViewById(R.id.voicesub_key);
		right_scan_key = (TextView) findViewById(R.id.right_scan_key_7);
		intercom_key = (TextView) findViewById(R.id.intercom_key);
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

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		System.out.println("onKeyUp     keyCode = " + keyCode);
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 屏蔽物理按键，按顺序检测每个按键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keyCode = " + keyCode);
		// A held key repeats its key down; only the first one is a press.
		if (event.getRepeatCount() > 0) return true;
		// Case order is not test order. The real order comes from each case's next view: MENU,
		// BACK, DPAD_CENTER, BUTTON_MODE, BACK, FUNCTION, 1, 2, 3, *, DEL, SOFT_RIGHT, 4, 5, 6, 0,
		// F3, 7, 8, 9, #, ENTER, L1, VOLUME_UP, VOLUME_DOWN, R1, BUTTON_16.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			updateWidget(menuKey, backKey);
			System.out.println("#######Menu:82");
			break;
		case KeyEvent.KEYCODE_BACK:
			// BACK appears twice in the sequence. At count 1, after MENU, it counts as the back
			// key. Once count reaches 4, after MENU, BACK, DPAD_CENTER and BUTTON_MODE, it stands
			// for the right function key.
			if (countKey > 3) {
				updateWidget(rightFunctionKey, FnKey);
			} else {
				updateWidget(backKey, leftFunctionKey);
			}
			System.out.println("#######rightFunctionKey:4");
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			updateWidget(leftFunctionKey, okKey);
			break;
		case KeyEvent.KEYCODE_BUTTON_MODE:
			updateWidget(okKey, rightFunctionKey);
			System.out.println("#######okKey:110");
			break;
		case KeyEvent.KEYCODE_FUNCTION:
			updateWidget(FnKey, oneKey);
			System.out.println("#######F1:131");
			break;
		case KeyEvent.KEYCODE_1:
			updateWidget(oneKey, twoKey);
			System.out.println("#######oneKey:8");
			break;
		case KeyEvent.KEYCODE_2:
			updateWidget(twoKey, threeKey);
			System.out.println("#######twoKey:9");
			break;
		case KeyEvent.KEYCODE_3:
			updateWidget(threeKey, starKey);
			System.out.println("#######threeKey:10");
			break;
		case KeyEvent.KEYCODE_4:
			updateWidget(fourKey, fiveKey);
			System.out.println("#######fourKey:11");
			break;
		case KeyEvent.KEYCODE_5:
			updateWidget(fiveKey, sixKey);
			System.out.println("#######fiveKey:12");
			break;
		case KeyEvent.KEYCODE_6:
			updateWidget(sixKey, zeroKey);
			System.out.println("#######sixKey:13");
			break;
		case KeyEvent.KEYCODE_7:
			updateWidget(seventKey, eightKey);
			System.out.println("#######seventKey:14");
			break;
		case KeyEvent.KEYCODE_8:
			updateWidget(eightKey, nineKey);
			System.out.println("#######eightKey:15");
			break;
		case KeyEvent.KEYCODE_9:
			updateWidget(nineKey, wellKey);
			System.out.println("#######nineKey:16");
			break;
		case KeyEvent.KEYCODE_0:
			updateWidget(zeroKey, AaKey);
			System.out.println("#######zeroKey:7");
			break;
		case KeyEvent.KEYCODE_STAR:
			updateWidget(starKey, delKey);
			System.out.println("#######starKey:17");
			break;
		case KeyEvent.KEYCODE_DEL:
			updateWidget(delKey, clock_key);
			System.out.println("#######delKey:67");
			break;
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			updateWidget(clock_key, fourKey);
			System.out.println("#######clock_key:2");
			break;
		case KeyEvent.KEYCODE_F3:
			updateWidget(AaKey, seventKey);
			System.out.println("#######AaKey:133");
			break;
		case KeyEvent.KEYCODE_POUND:
			updateWidget(wellKey, ENTKey);
			System.out.println("#######wellKey:18");
			break;
		case KeyEvent.KEYCODE_ENTER:
			updateWidget(ENTKey, left_scan_key);
			System.out.println("#######ENTKey:66");
			break;
		case KeyEvent.KEYCODE_BUTTON_L1:
			updateWidget(left_scan_key, voiceadd_key);
			System.out.println("#######left_scan_key:102");
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			updateWidget(voiceadd_key, voicesub_key);
			System.out.println("#######voiceadd_key:24");
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			updateWidget(voicesub_key, right_scan_key);
			System.out.println("#######voicesub_key:25");
			break;
		case KeyEvent.KEYCODE_BUTTON_R1:
			updateWidget(right_scan_key, intercom_key);
			System.out.println("#######right_scan_key:103");
			break;
		case KeyEvent.KEYCODE_BUTTON_16:
			// Last key, so it names itself as the next view. A correct press here brings countKey
			// to 27, and 27 > 26 ends the run after resetting the stored key press count to 0.
			updateWidget(intercom_key, intercom_key);
			if(countKey > keycount){
				FilePreference.getInstance(this).setKeyPressCount(0);
				finish();
				// Cancels the countdown that the correct press in updateWidget just restarted.
				endTimer();
			}
			System.out.println("#######intercom_key:134");
			break;
		// Unlisted key codes are ignored but still consumed, because the method returns true for
		// every key and never calls super.
		default:
			break;
		}
		return true;
	}
	
	private void updateWidget(TextView curView, TextView nextView) {
		// A view with no tag, or one cleared by an earlier press, means this key came out of turn.
		String tag = (String) curView.getTag();
		if (tag != null && tag.equals(PRESSKEY_TAG)) {
			curView.setBackgroundResource(R.drawable.uncheckbox_focus);
			curView.setTag(null);
			countKey++;
			nextView.setBackgroundResource(R.drawable.checkbox_focus);
			nextView.setTag(PRESSKEY_TAG);
			// Restarts the 15 s window for the newly expected key.
			startTimer();
		} else {
			// The timer stays off while the error dialog is open. Accepting restarts it and leaves
			// the tag in place, so the user retries the same key. Cancelling resets the stored
			// press count and ends the test.
			endTimer();
			BaseDialog dialog = new BaseDialog(this);
			dialog.setTitles(getString(R.string.error_press_key_prompt));
			dialog.show();
			dialog.getvAccept().setText(R.string.error_press_key_yes);
			dialog.getvCanncel().setText(R.string.error_press_key_no);
			dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {
				@Override
				public void onBackClickListener(boolean res) {
					if(res ){
						startTimer();
					}else{
						FilePreference.getInstance(HhpK7PressKeyTestActivity.this).setKeyPressCount(0);
						finish();
					}
				}
			});
		}
	}
}
