/*
 * Lets the user switch the screen lock and the touch screen through NorbetoJNI and query the
 * current status of each. The two toggle buttons keep int flags that flip between 1 and -1, so
 * they follow the button's own click history and not the device. The two status buttons ask
 * NorbetoJNI on every click and treat a return of 1 as on and anything else as off. Toast_main1
 * shows resource strings for the toggles, and Toast_main2 shows literal strings for the status
 * reads.
 */
package com.example.kcproapp.activity.property;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

import norbeto.android.app.NorbetoJNI;

/**
 * Screen that toggles the screen lock and touch screen through NorbetoJNI and reads back their
 * status.
 */
public class PhpScreen_lockActivity extends BaseActivity {

	/**
	 * Both flags start at 1, so the first click on either toggle turns that feature on.
	 */
	private int screen_touch_flag = 1;
	private int touch_clock_flag = 1;

	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_item2_data);
		initTitle(R.string.screen_clock_touch);
		mContext = this;
		iniwWidget();
	}

	private void iniwWidget() {
		// The variable names differ from the views: open_scan_message_btn is the screen_clock
		// toggle, and open_scan_message_enter_btn reads the screen lock status.
		Button open_scan_message_btn = (Button) findViewById(R.id.screen_clock);
		Button open_scan_message_enter_btn = (Button) findViewById(R.id.get_screen_clock_staus);
		Button open_screen_touch_btn = (Button) findViewById(R.id.screen_touch);
		Button get_open_screen_touch_staus_btn = (Button) findViewById(R.id.get_open_screen_touch_staus);

		findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));

		open_scan_message_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (touch_clock_flag == 1) {
					NorbetoJNI.getInstance(mContext).TurnOnScreenLock();
					Toast_main1(R.string.open_screen_clock);
				} else {
					NorbetoJNI.getInstance(mContext).TurnOffScreenLock();
					Toast_main1(R.string.close_screen_clock);
				}
				touch_clock_flag = -touch_clock_flag;
			}
		});

		open_scan_message_enter_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Any return other than 1 is reported as closed.
						if (NorbetoJNI.getInstance(mContext)
								.GetStatusScreenLock() == 1) {
							Toast_main2("屏幕锁状态: 打开");
						} else {
							Toast_main2("屏幕锁状态: 关闭");
						}
					}
				});

		open_screen_touch_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (screen_touch_flag == 1) {
					NorbetoJNI.getInstance(mContext).Enable_touch_screen();
					Toast_main1(R.string.open_screen_touch);
				} else {
					NorbetoJNI.getInstance(mContext).Disable_touch_screen();
					Toast_main1(R.string.close_screen_touch);
				}
				screen_touch_flag = -screen_touch_flag;
			}
		});

		get_open_screen_touch_staus_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same rule as the lock status: only a return of 1 counts as open.
						if (NorbetoJNI.getInstance(mContext)
								.GetStatusTouch_screen() == 1) {
							Toast_main2("触摸屏状态: 打开");
						} else {
							Toast_main2("触摸屏状态: 关闭");
						}
					}
				});
	}

	private void Toast_main1(int inter) {
		Toast.makeText(mContext, inter, Toast.LENGTH_SHORT).show();
	}

	private void Toast_main2(String inter) {
		Toast.makeText(mContext, inter, Toast.LENGTH_SHORT).show();
	}
}
