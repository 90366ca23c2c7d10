/*
 * Drives the indicator LEDs and the torch from four checkboxes. iniwWidget finds the boxes and
 * attaches one listener to each. Every check change makes one call on the NorbetoJNI singleton
 * with mContext. No state is kept beyond the checkbox itself, so the hardware follows each toggle
 * as it happens.
 */
package com.example.kcproapp.activity.hard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

import norbeto.android.app.NorbetoJNI;

/**
 * LED and torch test: each checkbox drives one GPIO line or the torch through NorbetoJNI.
 */
@SuppressLint("HandlerLeak")
public class HhpH8IndLightTestActivity extends BaseActivity {

	/**
	 * GPIO line numbers passed to SetGPIOStatus; r, g and b take three of them.
	 */
	public static final int GPIO_LED_LEFT_RED = 48;
	public static final int GPIO_LED_RIGHT_GREEN = 96;
	public static final int GPIO_LED_RIGHT_BLUE = 80;
	public static final int GPIO_LED_POWER_RED = 51;
	public static final int GPIO_LED_POWER_GREEN = 102;
	public static final int GPIO_LED_WIFI = 64;

	/**
	 * Set in onCreate before iniwWidget attaches the listeners, since each listener passes it to
	 * NorbetoJNI.getInstance.
	 */
	private Context mContext;
	private CheckBox check_lr, check_lg, check_lb, check_torch;

	/**
	 * The listeners read these fields at each change, so assigning another value points that
	 * checkbox at another line.
	 */
	private int r = GPIO_LED_LEFT_RED;
	private int g = GPIO_LED_RIGHT_GREEN;
	private int b = GPIO_LED_RIGHT_BLUE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_inducation_light_h8);
		mContext = this;

		iniwWidget();
	}

	@Override
	public void onBackPressed() {
		finish();
	};

	protected void onDestroy() {
		super.onDestroy();
	};

	private CompoundButton.OnCheckedChangeListener lr_checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The level is the inverse of the box: checked writes 0 and unchecked writes 1, and
			// the green and blue listeners follow the same rule.
			if (isChecked) {
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(r, 0);// 打开红灯
			} else {
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(r, 1);// 关闭红灯
			}
		}
	};
	private CompoundButton.OnCheckedChangeListener lg_checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(g, 0);
			} else {
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(g, 1);
			}
		}
	};
	private CompoundButton.OnCheckedChangeListener lb_checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(b, 0);
			} else {
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(b, 1);
			}
		}
	};
	private CompoundButton.OnCheckedChangeListener torch_checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				// The torch takes the checkbox state directly, with no inversion.
				NorbetoJNI.getInstance(mContext).setTorchOnOff(true);
			} else {
				NorbetoJNI.getInstance(mContext).setTorchOnOff(false);
			}
		}
	};

	/**
	 * Listeners are attached after the views are found; attaching does not fire them, so nothing
	 * is sent to the hardware until a box is toggled.
	 */
	private void iniwWidget() {
		initTitle(R.string.indicate_light);
		findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));

		check_lr = (CheckBox) findViewById(R.id.checkBox_lr);
		check_lg = (CheckBox) findViewById(R.id.checkBox_lg);
		check_lb = (CheckBox) findViewById(R.id.checkBox_lb);
		check_torch = (CheckBox) findViewById(R.id.checkBox_torch);

		check_lr.setOnCheckedChangeListener(lr_checkListener);
		check_lg.setOnCheckedChangeListener(lg_checkListener);
		check_lb.setOnCheckedChangeListener(lb_checkListener);
		check_torch.setOnCheckedChangeListener(torch_checkListener);
	}

}
