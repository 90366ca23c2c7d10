/*
 * Guides the user through a fixed chain of keys and checks that they are pressed in that order.
 * One TextView at a time carries PRESSKEY_TAG. onKeyDown maps each key code to the view it should
 * match and the view after it, and updateWidget moves the tag forward on a match or shows an error
 * dialog otherwise. A 15-second one-shot Timer, restarted on every key down, posts to a Handler
 * that asks the user whether to continue. NorbetoJNI key and touch settings are changed in
 * onCreate and restored in onDestroy.
 */
package com.example.kcproapp.activity.hard;

import android.content.Context;
import android.content.Intent;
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

public class HhpK2PressKeyTestActivity extends BaseActivity {
	private TextView menuKey,rightbackKey,leftFunctionKey,scan_key;
	private TextView rightFunctionKey,leftOkKey,upKey;
	private TextView rightOkKey,leftkey,rightKey;
	private TextView chEnkey,downKey,backKey;
	private TextView oneKey,twoKey,threeKey,fourKey;
	private TextView fiveKey,sixKey,seventKey,eightKey;
	private TextView nineKey,starKey,zeroKey,wellKey;
	private TextView f1Key,f2Key,f3Key,f4Key,tpKey;
	private TextView voiceadd_key,voicesub_key,left_scan_key,right_scan_key;
	private TextView power_key;
	
	Context mContext;
	
	/**
	 * Marker stored with setTag on the view whose key is expected next. A view holding any other
	 * tag, or none, counts as out of order.
	 */
	private static final String PRESSKEY_TAG = "key_tag";
	private int flagtp;
	/**
	 * menu and back count the first MENU and BACK steps, because each of those key codes is
	 * expected twice in the chain (see onKeyDown).
	 */
	int  menu = 0;
	int  back = 0;
	
	/**
	 * On a match, clears cur's tag and highlight, counts one step and tags next. When cur and next
	 * are the same view, as for R1, the tag is set again, so repeated R1 presses keep counting. On
	 * a mismatch, the inactivity timer is stopped so its dialog cannot stack on this one. Accept
	 * restarts the timer; cancel stores a key press count of 0 and closes the screen.
	 */
	private void updateWidget(TextView curView, TextView nextView){
		String tag = (String) curView.getTag();
		if (tag != null && tag.equals(PRESSKEY_TAG)) {
			curView.setBackgroundResource(R.drawable.uncheckbox_focus);
			curView.setTag(null);
			countKey++;
			nextView.setBackgroundResource(R.drawable.checkbox_focus);
			nextView.setTag(PRESSKEY_TAG);
		}else {
			endTimer();
			BaseDialog dialog = new BaseDialog(this);
			dialog.setTitles(getString(R.string.error_press_key_prompt));
			dialog.show();
			dialog.getvAccept().setText(R.string.error_press_key_yes);
			dialog.getvCanncel().setText(R.string.error_press_key_no);
			dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {
				@Override
				public void onBackClickListener(boolean res) {
					if (res) startTimer();
					else {
						FilePreference.getInstance(HhpK2PressKeyTestActivity.this).setKeyPressCount(0);
						finish();
					}
				}
			});
		}
	}
	
	private static final int TIMER_TAST_STATUS = 254;
	/**
	 * Inactivity limit in milliseconds; the timer fires once after this long without a key down.
	 */
	private static final int DELAY_TIME = 15000;
	
	private static int keycount = 26;
	/**
	 * Static, so the value would carry across instances; initWidget sets it back to 0 each time
	 * the screen is built. It counts only steps matched in order.
	 */
	static int countKey = 0;
	private Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flagtp = 0;
		setContentView(R.layout.hhp_k2_presskey_test);
		mContext = this;
		 // Native key lock type 2 and the home/touch disable stay in force until onDestroy sets
		 // type 0 and re-enables them.
		 NorbetoJNI.getInstance(mContext).ChangeLockKeyType(2);
		NorbetoJNI.getInstance(mContext).Disable_home_touch_screen();
		initWidget();
		startTimer();

	}
	
	/**
	 * Cancels any pending timer before scheduling a new one, so only one countdown runs. The task
	 * runs on the Timer's own thread, so it only posts a message and leaves the dialog to the
	 * Handler.
	 */
	private void startTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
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
	
	/**
	 * Created on the thread that builds the activity, so the dialog is shown there. Accept
	 * restarts the countdown; cancel leaves no timer running until the next key down starts one.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == TIMER_TAST_STATUS) {
				BaseDialog dialog = new BaseDialog(HhpK2PressKeyTestActivity.this);
				dialog.setTitles(getString(R.string.press_key_time));
				dialog.show();
				dialog.getvAccept().setText(R.string.press_key_ok);
				dialog.getvCanncel().setText(R.string.press_key_no);
				dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {
					@Override
					public void onBackClickListener(boolean res) {
						if (res) startTimer();
					}
				});
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a message already posted by the timer so no dialog opens after the activity is
		// destroyed.
		this.handler.removeMessages(TIMER_TAST_STATUS);
		endTimer();
		 NorbetoJNI.getInstance(mContext).ChangeLockKeyType(0);
		NorbetoJNI.getInstance(mContext).Enable_home_touch_screen();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * Only menuKey starts tagged and highlighted, which makes MENU the first expected key. Every
	 * other view starts untagged.
	 */
	private void initWidget() {
		initTitle(R.string.front_press);
		menuKey= (TextView) findViewById(R.id.left_menu_key);
		menuKey.setBackgroundResource(R.drawable.checkbox_unchecked);
		menuKey.setTag(PRESSKEY_TAG);
		rightbackKey =(TextView) findViewById(R.id.right_back_key);
		leftFunctionKey=(TextView) findViewById(R.id.left_function_key);
		scan_key = (TextView) findViewById(R.id.scan_key);
		rightFunctionKey=(TextView) findViewById(R.id.right_function_key);
		
		leftOkKey=(TextView) findViewById(R.id.left_ok_key);
		upKey=(TextView) findViewById(R.id.face_up);
		
		rightOkKey=(TextView) findViewById(R.id.right_ok_key);
		leftkey=(TextView) findViewById(R.id.face_left);
		rightKey=(TextView) findViewById(R.id.face_right);
		
		chEnkey=(TextView) findViewById(R.id.ch_en);
		downKey=(TextView) findViewById(R.id.face_down);
		backKey=(TextView) findViewById(R.id.back_key);
		
		oneKey=(TextView) findViewById(R.id.one_key);
		twoKey=(TextView) findViewById(R.id.two_key);
		threeKey=(TextView) findViewById(R.id.three_key);
		fourKey=(TextView) findViewById(R.id.four_key);
		fiveKey=(TextView) findViewById(R.id.five_key);
		sixKey=(TextView) findViewById(R.id.six_key);
		seventKey=(TextView) findViewById(R.id.sevent_key);
		eightKey=(TextView) findViewById(R.id.eight_key);
		nineKey=(TextView) findViewById(R.id.nine_key);
		starKey=(TextView) findViewById(R.id.star_key);
		zeroKey=(TextView) findViewById(R.id.zero_key);
		wellKey=(TextView) findViewById(R.id.well_key);
		f1Key=(TextView) findViewById(R.id.f1_key);
		f2Key=(TextView) findViewById(R.id.f2_key);
		f3Key=(TextView) findViewById(R.id.f3_key);
		f4Key=(TextView) findViewById(R.id.f4_key);
		tpKey=(TextView) findViewById(R.id.tp_key);
		voiceadd_key = (TextView) findViewById(R.id.voiceadd_key);
		voicesub_key = (TextView) findViewById(R.id.voicesub_key);
		left_scan_key = (TextView) findViewById(R.id.left_scan);
		right_scan_key = (TextView) findViewById(R.id.right_scan);
		countKey =0;
		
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
		// Key up is only logged and passed on; all checking happens on key down.
		System.out.println("onKeyUp     keyCode = "+keyCode );

		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Called before the repeat check, so holding any key keeps restarting the 15-second
		// countdown.
		startTimer();
		
		System.out.println("keyCode = "+keyCode );
		// A held key repeats its key down; only the first one is a press.
		if (event.getRepeatCount() > 0) return true;
		
		switch (keyCode) {
		// R1 is the last step. Pressing MENU, BACK, MENU, then every step down to L1 and R1 in
		// order counts 34 matches, which is above 31, so the test stores a count of 0 and closes.
		case KeyEvent.KEYCODE_BUTTON_R1:
			updateWidget(right_scan_key,right_scan_key);
			
			
			keycount = 31;
			
			if(countKey>keycount){
				FilePreference.getInstance(this).setKeyPressCount(0);
				finish();
				endTimer();
			}
			
			break;

		// Each case names the view this key must match and the view that becomes expected next.
		// The chain runs menu, right back, left function, scan, right function, left OK, up, right
		// OK, left, right, CH/EN, down, back, 1 to 9, star, 0, pound, F1 to F4, TP, volume up,
		// volume down, L1, R1.
		case KeyEvent.KEYCODE_DPAD_UP:
updateWidget(upKey, rightOkKey);
			
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			updateWidget(downKey,backKey);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			updateWidget(leftkey,rightKey);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			updateWidget(rightKey,chEnkey);
			break;
		case KeyEvent.KEYCODE_DEL:
			updateWidget(rightFunctionKey,leftOkKey);
			break;
		case KeyEvent.KEYCODE_ENTER:
			updateWidget(rightOkKey,leftkey);
			break;
		case KeyEvent.KEYCODE_LANGUAGE_SWITCH:
			updateWidget(chEnkey,downKey);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			updateWidget(leftOkKey,upKey);
			break;
		case KeyEvent.KEYCODE_BUTTON_MODE:
			updateWidget(scan_key,rightFunctionKey);
			break;

		case KeyEvent.KEYCODE_F1:
			
			updateWidget(f1Key,f2Key);
			break;
		case KeyEvent.KEYCODE_F2:
			
			updateWidget(f2Key,f3Key);
			break;
		case KeyEvent.KEYCODE_F3:
			
			updateWidget(f3Key,f4Key);
			break;
		case KeyEvent.KEYCODE_F4:
			
			updateWidget(f4Key,tpKey);
			break;
			
	
		case KeyEvent.KEYCODE_1:
				updateWidget(oneKey,twoKey);
			System.out.println("#######oneKey:8");
			
			break;

		case KeyEvent.KEYCODE_2:
			updateWidget(twoKey,threeKey);
			System.out.println("#######twoKey:9");
			
			break;

		case KeyEvent.KEYCODE_3:
			updateWidget(threeKey,fourKey);
			System.out.println("#######threeKey:10");
			
			break;
		case KeyEvent.KEYCODE_4:
				updateWidget(fourKey,fiveKey);
			System.out.println("#######fourKey:11");
			
			break;
		case KeyEvent.KEYCODE_5:
				updateWidget(fiveKey,sixKey);
			System.out.println("#######fiveKey:12");
			
			break;
		case KeyEvent.KEYCODE_6:
			updateWidget(sixKey,seventKey);
			System.out.println("#######sixKey:13");
			
			break;
		case KeyEvent.KEYCODE_7:
			updateWidget(seventKey,eightKey);
			System.out.println("#######seventKey:14");
			
			break;
		case KeyEvent.KEYCODE_8:
			updateWidget(eightKey,nineKey);
			System.out.println("#######eightKey:15");
			
			break;

		case KeyEvent.KEYCODE_9:
			updateWidget(nineKey,starKey);
			System.out.println("#######nineKey:16");
			
			break;
		case KeyEvent.KEYCODE_0:
			
			updateWidget(zeroKey,wellKey);
			break;
		case KeyEvent.KEYCODE_STAR:
			
			updateWidget(starKey,zeroKey);
			
			System.out.println("#######nineKey:16");
			
			break;
			
		
		case KeyEvent.KEYCODE_POUND:
			
			
			updateWidget(wellKey,f1Key);
			break;
			
		case KeyEvent.KEYCODE_MENU:
			// menu is incremented even if this first press was out of order, though menuKey only
			// loses its tag through this step. Every later MENU press is checked against
			// leftFunctionKey.
			if(menu==0){
				updateWidget(menuKey,rightbackKey);
				menu++;
			}else{
				
				updateWidget(leftFunctionKey,scan_key);
			}
			break;
		// Keycode 4 also appears twice: first rightbackKey, then backKey once rightbackKey has
		// passed. Because this method returns true without calling super, back never reaches
		// onBackPressed here.
		case KeyEvent.KEYCODE_BACK:
			if(back==0){
				updateWidget(rightbackKey,leftFunctionKey);
				// back advances only when the right back step actually matched, which is when
				// leftFunctionKey now holds the tag. A wrong first BACK press stays on
				// rightbackKey.
				if (leftFunctionKey.getTag() != null) back++;
			}else{
				
				updateWidget(backKey,oneKey);
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			
			updateWidget(voiceadd_key,voicesub_key);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			updateWidget(voicesub_key,left_scan_key);
			break;
		
		case KeyEvent.KEYCODE_BUTTON_L1:
			
			updateWidget(left_scan_key,right_scan_key);
			break;
		
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			
			updateWidget(tpKey,voiceadd_key);
			// Runs whether or not the TP step matched. It turns native touch input back on and
			// broadcasts the lock change action with its extra set to false. Execution then
			// continues into default.
			NorbetoJNI.getInstance(getApplicationContext()).Enable_touch_screen();
			

			Intent intent = new Intent("com.norbeto.tp.lock.change");
			intent.putExtra("com.norbeto.tp.lock.change", false);
			mContext.sendBroadcast(intent);
			
		default:
			break;
		}
		// Every key down, including unhandled keys, is consumed here, so none reaches the base
		// class.
		return true;
	}
}
