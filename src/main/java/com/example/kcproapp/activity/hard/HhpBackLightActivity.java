/*
 * Tests the backlight by dimming the window to 10 of 255 and then raising it to 249, with each
 * step 1.5 seconds apart, before asking whether the change was seen. onCreate queues DARK_STATE,
 * and each handler case queues the next one, so the steps always run in that order and end in
 * justDialog.
 */
package com.example.kcproapp.activity.hard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.view.BaseActivity;
import com.example.kcproapp.view.BaseDialog;

/**
 * 调节屏幕背光亮度
 */
@SuppressLint("HandlerLeak")
public class HhpBackLightActivity extends BaseActivity {

	public void onBackPressed() {
		finish();
	}
	/**
	 * Brightness levels on a 0–255 scale; setScreenBrightness divides by 255 to get the window's
	 * 0–1 value.
	 */
	private static final int MIN_BRIGHTNESS = 10;
	private static final int MAX_BRIGHTNESS = 249;
	private static final int LIGHT_STATE = 221;
	private static final int DARK_STATE = 222;
	private static final int POOR_TEST_END = 218;
	private static final int LIGHT_DELAY_TIME = 1500;
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DARK_STATE://较暗状态
				setScreenBrightness(MIN_BRIGHTNESS);
				handler.sendEmptyMessageDelayed(LIGHT_STATE, LIGHT_DELAY_TIME);
				break;
			case LIGHT_STATE://较亮状态
				setScreenBrightness(MAX_BRIGHTNESS);
				handler.sendEmptyMessageDelayed(POOR_TEST_END, LIGHT_DELAY_TIME);
				break;
			case POOR_TEST_END://测试结束
				justDialog();//询问测试结果
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_back_light);
		initTitle(R.string.back_light);
		handler.sendEmptyMessageDelayed(DARK_STATE, LIGHT_DELAY_TIME);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops whichever step is still queued so that no brightness change or dialog follows
		// destruction.
		handler.removeMessages(DARK_STATE);
		handler.removeMessages(LIGHT_STATE);
		handler.removeMessages(POOR_TEST_END);
	}
	
	private void justDialog(){
		BaseDialog dialog = new BaseDialog(this);
		dialog.setTitles(getResources().getText(R.string.poor_light_prompt).toString());
		dialog.show();
		dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {
			@Override
			public void onBackClickListener(boolean isOk) {
				// A negative answer leaves the activity open.
				if(isOk){
					finish();
				}
			}
		});
	}
	
	private void setScreenBrightness(int brightness){
    	WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, 10 gives about 0.039 and 249 gives about 0.976; only this window's
        // brightness changes, not the system setting.
        lp.screenBrightness = brightness / 255.0f;
        getWindow().setAttributes(lp);
    }

}
