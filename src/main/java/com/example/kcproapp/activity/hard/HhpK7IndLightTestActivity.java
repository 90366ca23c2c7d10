/*
 * Hardware test screen for the indicator LEDs. Each of six check boxes drives one GPIO pin through
 * NorbetoJNI.SetGPIOStatus. The pin numbers sit in instance fields, and the listeners read them
 * only when a box changes. This lets onCreate swap a pin after the listeners are attached.
 * onCreate inflates the layout, binds and wires the boxes in iniwWidget, and then replaces the
 * left green pin.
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

@SuppressLint("HandlerLeak")
public class HhpK7IndLightTestActivity extends BaseActivity{
	
	public static final int GPIO_LED_LEFT_RED = 48;// 左LED红灯
	public static final int GPIO_LED_RIGHT_GREEN = 96;// 右LED绿灯
	public static final int GPIO_LED_POWER_GREEN = 102;// 电源LED灯-绿灯
	public static final int GPIO_LED_POWER_RED = 51;// 电源LED灯-红灯
	public static final int GPIO_LED_WIFI = 64;// WIFI LED灯
	public static final int GPIO_LED_RIGHT_BLUE = 80;// 右LED蓝灯
	
	private CheckBox check_lr;
	private CheckBox check_lg;
	private CheckBox check_lb;
	private CheckBox check_rr;
	private CheckBox check_rg;
	private CheckBox check_rb;
	private Context mContext;
	private int lr = GPIO_LED_LEFT_RED;
	private int rr = 128;
	private int lg520 = 144;
	private int lg510 = GPIO_LED_LEFT_RED+65;
	/**
	 * Starts as 64 + 48 = 112. onCreate then overwrites it with lg520 (144) before the user can
	 * toggle anything, so the left green listener drives 144.
	 */
	private int lg = GPIO_LED_WIFI+48;
	private int rg = GPIO_LED_RIGHT_GREEN;
	
	private int lb = GPIO_LED_WIFI;
	private int rb = GPIO_LED_RIGHT_BLUE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_inducation_light);
		// Set before iniwWidget because every listener passes it to NorbetoJNI.getInstance on each
		// change.
		mContext = this;
		// Listeners are attached here. The lg swap that follows still reaches the left green
		// listener because that listener reads lg each time it fires.
		iniwWidget();
		// 左LED绿灯改用lg520对应的GPIO
		lg = lg520;
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 
	* @Title: iniwWidget 
	* @Description: 初始化控件
	 */
	private void iniwWidget(){
		initTitle(R.string.indicate_light);
		// The title-bar back button closes the screen, the same as the hardware back key.
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
		check_lr =(CheckBox)this.findViewById(R.id.checkBox_lr);
		check_rr =(CheckBox)this.findViewById(R.id.checkBox_rr);
		check_lg = (CheckBox)this.findViewById(R.id.checkBox_lg);
		check_rg = (CheckBox)this.findViewById(R.id.checkBox_rg);
		check_lb = (CheckBox)this.findViewById(R.id.checkBox_lb);
		check_rb = (CheckBox)this.findViewById(R.id.checkBox_rb);
		//设置选中状态改变监听事件
		check_lr.setOnCheckedChangeListener(lr_checkListener);
		// The listener fields are instance initializers, so they already exist when this runs,
		// even though they are declared below the method. Attaching a listener does not fire it,
		// so no pin is written until the user toggles a box.
		check_rr.setOnCheckedChangeListener(rr_checkListener);
		check_lg.setOnCheckedChangeListener(lg_checkListener);
		check_rg.setOnCheckedChangeListener(rg_checkListener);
		check_lb.setOnCheckedChangeListener(lb_checkListener);
		check_rb.setOnCheckedChangeListener(rb_checkListener);
	}
	
	/**
	 * 左LED红灯监听
	 */
	private CompoundButton.OnCheckedChangeListener lr_checkListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// All six listeners use the same mapping: checked writes 0 to the pin and unchecked
			// writes 1. The JNI instance is fetched again on every change rather than kept in a
			// field.
			if(isChecked==true){
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(lr, 0);
			}else{
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(lr, 1);
			}
		}
	};
	
	/**
	 * 右LED红灯监听
	 */
	private CompoundButton.OnCheckedChangeListener rr_checkListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked==true){
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(rr, 0);
			}else{
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(rr, 1);
			}
		}
	};
	
	/**
	 * 左LED绿灯监听
	 */
	private CompoundButton.OnCheckedChangeListener lg_checkListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked==true){
				// lg is 144 here after the swap in onCreate, not its initial 112.
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(lg, 0);
			}else{
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(lg, 1);
			}
		}
	};
	

	/**
	 * 右LED绿灯监听
	 */
	private CompoundButton.OnCheckedChangeListener rg_checkListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked==true){
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(rg, 0);
			}else{
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(rg, 1);
			}
		}
	};
	
	/**
	 * 左LED蓝灯监听
	 */
	private CompoundButton.OnCheckedChangeListener lb_checkListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked==true){
				// The left blue box drives pin 64, the same number as GPIO_LED_WIFI.
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(lb, 0);
			}else{
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(lb, 1);
			}
		}
	};

	  	/**
		 * 右LED蓝灯监听
		 */
		private CompoundButton.OnCheckedChangeListener rb_checkListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked==true){
					// The right blue box drives pin 80 (GPIO_LED_RIGHT_BLUE).
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rb, 0);
				}else{
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rb, 1);
				}
			}
	};
}
