/*
 * Drives six indicator LEDs by hand. Each of six checkboxes writes one GPIO pin through
 * NorbetoJNI.SetGPIOStatus, writing 0 when checked and 1 when unchecked. The pin each box controls
 * is held in the fields lr, rr, lg, rg, lb and rb, and onCreate rewrites them according to the
 * number GetPlatform() returns. The listeners read those fields only when they fire, so the
 * mapping chosen in onCreate applies to every toggle. When the platform is 3, the green and blue
 * listeners also swap sides, each writing the other side's pin.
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
public class HhpK2IndLightTestActivity extends BaseActivity {
	
	/**
	 * Pin identifiers passed to SetGPIOStatus. Some are defaults of the fields below; POWER_RED
	 * and POWER_GREEN are used only by the platform 2 mapping.
	 */
	public static final int GPIO_LED_POWER_RED 		= 0x33;
	public static final int GPIO_LED_LEFT_RED 		= 0x30;
	public static final int GPIO_LED_RIGHT_GREEN 	= 0x60;
	public static final int GPIO_LED_RIGHT_BLUE		= 0x50;
	public static final int GPIO_LED_POWER_GREEN	= 0x66;
	public static final int GPIO_LED_WIFI			= 0x40;
	
	/**
	 * The pin each checkbox drives, named by side (l/r) and colour (r/g/b). These are defaults
	 * that onCreate may overwrite.
	 */
	private int lr = GPIO_LED_LEFT_RED;
	private int rr = 0x80;
	
	/**
	 * Alternatives for lg: onCreate copies lg520 (0x90) on platforms 3 and 5, and lg510 (0x71) on
	 * platform 4.
	 */
	private int lg520 = 0x90;
	private int lg510 = 0x71;
	private int lg = 0x70;
	private int rg = GPIO_LED_RIGHT_GREEN;
	private int lb = GPIO_LED_WIFI;
	private int rb = GPIO_LED_RIGHT_BLUE;
	
	private CheckBox check_lr;
	private CheckBox check_rr;
	private CheckBox check_lg;
	private CheckBox check_rg;
	private CheckBox check_lb;
	private CheckBox check_rb;
	
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_inducation_light);
		mContext = this;
		// The listeners are attached before the pin mapping is decided. This still works because
		// attaching a listener does not fire it, and each listener reads its field only when the
		// box is toggled.
		iniwWidget();
		//根据机型 确定各个灯口 对应到各LED
		if(NorbetoJNI.getInstance(mContext).GetPlatform() == 3 || NorbetoJNI.getInstance(mContext).GetPlatform() == 3
				|| NorbetoJNI.getInstance(mContext).GetPlatform() == 3
				|| NorbetoJNI.getInstance(mContext).GetPlatform() == 5){
			// For example, on platform 5 checking the left green box writes pin 0x90 instead of
			// the default 0x70. Any platform value not matched below keeps all defaults.
			lg = lg520;
		}else if(NorbetoJNI.getInstance(mContext).GetPlatform() == 4){
			lg = lg510;
		}else if(NorbetoJNI.getInstance(mContext).GetPlatform() == 2){
			// Platform 2 moves the left red LED onto 0x33 and the right red onto 0x30 (the default
			// of lr), and puts left green on 0x66. The rg, rb and lb assignments repeat their
			// defaults.
			rr = GPIO_LED_LEFT_RED;
			rg = GPIO_LED_RIGHT_GREEN;
			rb = GPIO_LED_RIGHT_BLUE;
			lr = GPIO_LED_POWER_RED;
			lg = GPIO_LED_POWER_GREEN;
			lb = GPIO_LED_WIFI;

		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	

	private CompoundButton.OnCheckedChangeListener lr_checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(lr, 0x0);
			}else{
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(lr, 0x1);
			}
		}
	};
	
	/**
	 * rr stays 0x80 on every platform except 2.
	 */
	private CompoundButton.OnCheckedChangeListener rr_checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(rr, 0x0);
			}else{
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(rr, 0x1);
			}
		}
	};
	
	private CompoundButton.OnCheckedChangeListener lg_checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				// On platform 3 the left green box writes rg and the right green box writes lg.
				// With lg set to 0x90 in onCreate, checking left green writes 0x60 and checking
				// right green writes 0x90.
				if(NorbetoJNI.getInstance(mContext).GetPlatform() == 3 ||NorbetoJNI.getInstance(mContext).GetPlatform() ==3||NorbetoJNI.getInstance(mContext).GetPlatform() == 3 ){
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rg, 0x0);
				}else
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(lg, 0x0);
			}else{
				if(NorbetoJNI.getInstance(mContext).GetPlatform() ==3|| NorbetoJNI.getInstance(mContext).GetPlatform() == 3 ||NorbetoJNI.getInstance(mContext).GetPlatform() == 3 ){
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rg, 0x1);
				}else
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(lg, 0x1);
			}
		}
	};
	
	private CompoundButton.OnCheckedChangeListener rg_checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				if(NorbetoJNI.getInstance(mContext).GetPlatform() == 3 ||NorbetoJNI.getInstance(mContext).GetPlatform() == 3|| NorbetoJNI.getInstance(mContext).GetPlatform() == 3){
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(lg, 0x0);
				}else
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(rg, 0x0);
			}else{
				if(NorbetoJNI.getInstance(mContext).GetPlatform() == 3||NorbetoJNI.getInstance(mContext).GetPlatform() == 3 ||NorbetoJNI.getInstance(mContext).GetPlatform() == 3){
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(lg, 0x1);
				}else
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(rg, 0x1);
			}
		}
	};
	
	private CompoundButton.OnCheckedChangeListener lb_checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				// The same platform 3 swap as green: the left blue box writes rb (0x50) and the
				// right blue box writes lb (0x40).
				if(NorbetoJNI.getInstance(mContext).GetPlatform() == 3 || NorbetoJNI.getInstance(mContext).GetPlatform() == 3||NorbetoJNI.getInstance(mContext).GetPlatform() == 3 ){
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rb, 0x0);
				}else
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(lb, 0x0);
			}else{
				if(NorbetoJNI.getInstance(mContext).GetPlatform() == 3 ||NorbetoJNI.getInstance(mContext).GetPlatform() == 3 ||NorbetoJNI.getInstance(mContext).GetPlatform() == 3 ){
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rb, 0x1);
				}else
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(lb, 0x1);
			}
		}
	};
	
	
	private CompoundButton.OnCheckedChangeListener rb_checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				if(NorbetoJNI.getInstance(mContext).GetPlatform() == 3 || NorbetoJNI.getInstance(mContext).GetPlatform() == 3||NorbetoJNI.getInstance(mContext).GetPlatform() == 3 ){
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(lb, 0x0);
				}else
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(rb, 0x0);
			}else{
				if(NorbetoJNI.getInstance(mContext).GetPlatform() == 3 ||NorbetoJNI.getInstance(mContext).GetPlatform() == 3 || NorbetoJNI.getInstance(mContext).GetPlatform() == 3){
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(lb, 0x1);
				}else
				NorbetoJNI.getInstance(mContext).SetGPIOStatus(rb, 0x1);
			}
		}
	};
	/**
	 * Nothing here writes the pins back, so each LED keeps the last value a listener wrote after
	 * the screen closes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	/**
	 * Sets the title and back button, then binds each checkbox to its listener. A box's initial
	 * state from the layout writes no GPIO until the user toggles it.
	 */
	private void iniwWidget(){
		initTitle(R.string.indicate_light);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(HhpK2IndLightTestActivity.this));
		
		check_lr = (CheckBox)findViewById(R.id.checkBox_lr);
		check_rr = (CheckBox)findViewById(R.id.checkBox_rr);
		check_lg = (CheckBox)findViewById(R.id.checkBox_lg);
		check_rg = (CheckBox)findViewById(R.id.checkBox_rg);
		check_lb = (CheckBox)findViewById(R.id.checkBox_lb);
		check_rb = (CheckBox)findViewById(R.id.checkBox_rb);
		
		
		check_lr.setOnCheckedChangeListener(lr_checkListener);
		check_rr.setOnCheckedChangeListener(rr_checkListener);
		check_lg.setOnCheckedChangeListener(lg_checkListener);
		check_rg.setOnCheckedChangeListener(rg_checkListener);
		check_lb.setOnCheckedChangeListener(lb_checkListener);
		check_rb.setOnCheckedChangeListener(rb_checkListener);
		
	}
	
}
