/*
 * Runs a front-panel key test in which the keys must be pressed in one fixed chain. Each key is a
 * TextView, and the one carrying PRESSKEY_TAG is the key expected next. onKeyDown maps a key code
 * to a pair of views, and updateWidget, if the pressed view holds the tag, marks it done, moves
 * the tag to the next view, counts the press and restarts a 5-second idle timer. The timer fires
 * on a Timer thread and posts to handler, which shows a prompt on the UI thread. A wrong key stops
 * the timer and asks whether to retry or quit, and the test ends when the count passes keycount.
 */
package com.example.kcproapp.activity.hard;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
 * 570前面板按键测试
 */
@SuppressLint("HandlerLeak")
public class Hhp570PressKeyTestActivity extends BaseActivity {

	private static final String PRESSKEY_TAG = "key_tag";
	/**
	 * Message code that the idle timer posts to handler; DELAY_TIME is the idle time in
	 * milliseconds before that prompt appears.
	 */
	private static final int TIMER_TAST_STATUS = 254;
	private static final int DELAY_TIME = 5000;
	
	private TextView leftFunctionKey;  			// 左功能键
	private TextView rightFunctionKey; 			// 右功能键
	private TextView scanKey; 					// 扫描键
	private TextView dialKey;					// 拨号键
	private TextView faceLeftKey; 				// 左按键
	private TextView faceUpKey; 	 			// 上按键
	private TextView faceRightKey; 				// 右按键
	private TextView faceDownKey; 				// 下按键
	private TextView handUpKey; 				// 挂断键
	private TextView oneKey; 					// 一号键
	private TextView twoKey; 					// 二号键
	private TextView threeKey; 					// 三号键
	private TextView fourKey; 					// 四号键
	private TextView fiveKey; 					// 五号键
	private TextView sixKey; 					// 六号键
	private TextView seventKey; 				// 7号键
	private TextView eightKey; 					// 8号键
	private TextView nineKey; 					// 9号键
	private TextView starKey; 					// *号键
	private TextView zeroKey; 					// 0号键
	private TextView wellKey; 					// 井号键
	private TextView f1Key; 					// F1号键
	private TextView f2Key; 					// F2号键
	private TextView f3Key; 					// F3号键
	private TextView f4Key; 					// F4号键
	private TextView f5Key; 					// F5号键
	private TextView f6Key; 					// F6号键
	private TextView f7Key; 					// F7号键
	private TextView f8Key; 					// F8号键
	private TextView leftCircleKey;				// 左侧功能键
	private TextView rightCircleKey;			// 右侧功能键
	private TextView leftSideKey;				// 左拉键
	private TextView rightSideKey;				// 右拉键
	/**
	 * The press total that must be exceeded to end the test; onKeyDown overwrites it on each
	 * volume-up press before comparing.
	 */
	private static int keycount = 31;
	/**
	 * Static, so it is shared by all instances; initWidget resets it to 0 each time the activity
	 * is created.
	 */
	static int countKey = 0; 					// 已按对的键数
	private Timer timer;
	
	/**
	 * Created as a field on the main thread, so its messages are handled there even when the timer
	 * thread sends them.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TIMER_TAST_STATUS:
				final BaseDialog dialog = new BaseDialog(Hhp570PressKeyTestActivity.this);
				dialog.setTitles(getString(R.string.press_key_time));
				dialog.show();
				dialog.getvAccept().setText(R.string.press_key_ok);
				dialog.getvCanncel().setText(R.string.press_key_no);
				dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {
					
					public void onBackClickListener(boolean OK) {
						// Only the accepting answer restarts the idle timer; cancelling leaves it
						// off until the next correct key.
						if (OK) startTimer();
					}
				});
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_presskey_test);
		initWidget();
		startTimer();
	}

	/**
	 * 启动定时器
	 */
	private void startTimer() {
	    // Cancelling the previous Timer keeps at most one idle task pending, so each correct press
	    // pushes the prompt back a full DELAY_TIME.
	    if(timer != null) {
	    	timer.cancel();
	    	timer = null;
	    }
	    timer = new Timer();
	    timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// run executes on the Timer's own thread, so the dialog is built in handler rather
				// than here.
				handler.sendEmptyMessage(TIMER_TAST_STATUS);
			}
		}, DELAY_TIME);
	}
	
	/**
	 * 结束定时器
	 */
	private void endTimer() {
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		// Drops both the queued prompt message and the pending timer task so that no dialog is
		// raised for a destroyed activity.
		handler.removeMessages(TIMER_TAST_STATUS);
		endTimer();
	}
	
	public void onBackPressed() {
		finish();
	}
	
	private void initWidget() {
		//左功能键
		 initTitle(R.string.front_press);
		 leftFunctionKey = (TextView) findViewById(R.id.left_function_key);
		 // Only the left function key starts with the tag, so the chain always begins there.
		 leftFunctionKey.setBackgroundResource(R.drawable.checkbox_unchecked);
		 leftFunctionKey.setTag(PRESSKEY_TAG);
		 faceUpKey = (TextView) findViewById(R.id.face_up);		   //上按键
		 rightFunctionKey = (TextView) findViewById(R.id.right_function_key); //右功能键
		 faceLeftKey = (TextView) findViewById(R.id.face_left);	   				  //左按键
		 scanKey = (TextView) findViewById(R.id.scan_key);		   //扫描键
		 faceRightKey = (TextView) findViewById(R.id.face_right);  //右按键
		 dialKey = (TextView) findViewById(R.id.presskey_dial);	   //拨号键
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
		 f7Key = (TextView) findViewById(R.id.f7_key);
		 f8Key = (TextView) findViewById(R.id.f8_key);
		 leftCircleKey = (TextView)findViewById(R.id.left_circle);	//左侧功能键
		 leftSideKey  = (TextView)findViewById(R.id.left_scan)	;		//左拉键
		 rightSideKey  = (TextView)findViewById(R.id.right_scan)	;		//右拉键
		 rightCircleKey = (TextView)findViewById(R.id.right_circle);	//侧面右键

		 countKey = 0;
		 //这些机型隐藏F7、F8键
		 if(Build.MODEL.endsWith("420")||Build.MODEL.endsWith("520")||Build.MODEL.endsWith("521")||Build.MODEL.endsWith("520S")||Build.MODEL.endsWith("550")||Build.MODEL.endsWith("570")||Build.MODEL.endsWith("510")){
			 // Hidden on models with these name suffixes; whether F7 and F8 are part of the chain
			 // is decided separately, in the F6 case of onKeyDown.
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
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		System.out.println("onKeyUp     keyCode = " + keyCode);
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Returns true for every key without calling super, so each key down, BACK included, is
	 * consumed here; BACK serves as the hang-up key of the chain.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keyCode = " + keyCode);
		// A held key repeats its key down; only the first one is a press.
		if (event.getRepeatCount() > 0) return true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP: //右侧背面功能键
				// The right circle key is last in the chain and passes the tag to itself, so it
				// stays the expected key after being pressed.
				updateWidget(rightCircleKey, rightCircleKey);
				if(Build.MODEL.equals("585"))
					keycount = 32;
				else
					if(Build.MODEL.endsWith("585P"))
						keycount = 32;
					else
				keycount = 30;
				// Worked count for models other than 585/585P: MENU, DEL, center, mode, back, the
				// four direction keys, digits 1 to 9, *, 0, #, F1 to F6 and the volume-down, L1
				// and R1 keys make 30 presses. The volume-up press is therefore the 31st, and 31 >
				// 30 ends the test. On 585 models, F7 and F8 are added, giving 33 > 32.
				if(countKey > keycount)
				{
					
					FilePreference.getInstance(this).setKeyPressCount(0);
					finish();
					endTimer();
				}
			    System.out.println("#######rightCircleKey:"+KeyEvent.KEYCODE_VOLUME_UP);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN: //左侧背面功能键
				updateWidget(leftCircleKey, leftSideKey);
				System.out.println("#######leftCircleKey:"+KeyEvent.KEYCODE_VOLUME_DOWN);
				break;
			case KeyEvent.KEYCODE_BUTTON_L1: //左拉键
				updateWidget(leftSideKey, rightSideKey);
				System.out.println("#######leftSideKey:"+KeyEvent.KEYCODE_BUTTON_L1);
				break;
			case KeyEvent.KEYCODE_BUTTON_R1://右拉键
				updateWidget(rightSideKey, rightCircleKey);
				System.out.println("#######rightSideKey:"+KeyEvent.KEYCODE_BUTTON_R1);
				break;
			case KeyEvent.KEYCODE_DEL: //右功能键
				updateWidget(rightFunctionKey, faceLeftKey);
				break;
			case KeyEvent.KEYCODE_MENU: //左功能键
				updateWidget(leftFunctionKey, faceUpKey);
				break;
			case KeyEvent.KEYCODE_BACK: //挂断键
				updateWidget(handUpKey, oneKey);
				break;
			case KeyEvent.KEYCODE_BUTTON_MODE: //拨号键
				updateWidget(dialKey, faceDownKey);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER: //扫描键
				updateWidget(scanKey, faceRightKey);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT: //左按键
				updateWidget(faceLeftKey, scanKey);
				break;
			case KeyEvent.KEYCODE_DPAD_UP: //上按键
				updateWidget(faceUpKey, rightFunctionKey);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT: //右按键
				updateWidget(faceRightKey, dialKey);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN: //下按键
				updateWidget(faceDownKey, handUpKey);
				break;
			case KeyEvent.KEYCODE_POUND:	//井号键
				updateWidget(wellKey, f1Key);
				break;
			case KeyEvent.KEYCODE_1:	//一号键
				updateWidget(oneKey, twoKey);
				break;
			case KeyEvent.KEYCODE_2:	//二号键
				updateWidget(twoKey, threeKey);
				break;
			case KeyEvent.KEYCODE_3:	//三号键
				updateWidget(threeKey, fourKey);
				break;
			case KeyEvent.KEYCODE_4:	//四号键
				updateWidget(fourKey, fiveKey);
				break;
			case KeyEvent.KEYCODE_5:	//五号键
				updateWidget(fiveKey, sixKey);
				break;
			case KeyEvent.KEYCODE_6:	//六号键
				updateWidget(sixKey, seventKey);
				break;
			case KeyEvent.KEYCODE_7:	//七号键
				updateWidget(seventKey, eightKey);
				break;
			case KeyEvent.KEYCODE_8:	//八号键
				updateWidget(eightKey, nineKey);
				break;
			case KeyEvent.KEYCODE_9:	//九号键
				updateWidget(nineKey, starKey);
				break;
			case KeyEvent.KEYCODE_STAR:	//*号键
				updateWidget(starKey, zeroKey);
				break;
			case KeyEvent.KEYCODE_0:	//零号键
				updateWidget(zeroKey, wellKey);
				break;
			case KeyEvent.KEYCODE_F6: //F6号键
				
				// Only models 585 and 585P pass the tag on to F7 and F8; all others go straight
				// from F6 to the left circle key.
				if(	Build.MODEL.endsWith("585P")	||	Build.MODEL.equals("585")	)
				updateWidget(f6Key, f7Key);
				else
				updateWidget(f6Key, leftCircleKey);
				break;
			case KeyEvent.KEYCODE_F1: //F1号键
				updateWidget(f1Key, f2Key);
				break;
			case KeyEvent.KEYCODE_F2: //F2号键
				updateWidget(f2Key, f3Key);
				break;
			case KeyEvent.KEYCODE_F3: //F3号键
				updateWidget(f3Key, f4Key);
				break;
			case KeyEvent.KEYCODE_F4: //F4号键
				updateWidget(f4Key, f5Key);
				break;
			case KeyEvent.KEYCODE_F5: //F5号键
				updateWidget(f5Key, f6Key);
				break;
			case KeyEvent.KEYCODE_BUTTON_L2: //F7号键				
				updateWidget(f7Key, f8Key);
				break;
			case KeyEvent.KEYCODE_BUTTON_R2: //F8号键
				updateWidget(f8Key, leftCircleKey);
				break;
			default:
				break;
		}
		return true;
	}
	
	/**
	 * 更新UI状态
	 * @param curView
	 * @param nextView
	 */
	private void updateWidget(TextView curView, final TextView nextView){
		// The tag holds PRESSKEY_TAG only on the expected key; this method clears it here and sets
		// it on nextView, so exactly one view carries it at a time.
		String tag = (String) curView.getTag();
		if (tag != null && tag.equals(PRESSKEY_TAG)) {
			curView.setBackgroundResource(R.drawable.uncheckbox_focus);
			curView.setTag(null);		
			countKey ++;
			nextView.setBackgroundResource(R.drawable.checkbox_focus);
			nextView.setTag(PRESSKEY_TAG);
			startTimer();
		} else {
			// The idle timer is stopped while the error dialog is open so that the idle prompt
			// cannot appear over it. The expected key keeps its tag, so a retry continues from the
			// same point.
			endTimer();
			final BaseDialog dialog = new BaseDialog(this);
			dialog.setTitles(getString(R.string.error_press_key_prompt));
			dialog.show();
			dialog.getvAccept().setText(R.string.error_press_key_yes);
			dialog.getvCanncel().setText(R.string.error_press_key_no);
			dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {
				@Override
				public void onBackClickListener(boolean isOk) {
					if (isOk) {
						startTimer();
					} else {
						// Quitting clears the stored key press count before finishing.
						FilePreference.getInstance(Hhp570PressKeyTestActivity.this).setKeyPressCount(0);
						finish();
					}
				}
			});
		}

	}
	
}
