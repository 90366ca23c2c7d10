/*
 * Test screen that toggles six indicator LEDs through checkboxes, each driving a GPIO pin via
 * NorbetoJNI.SetGPIOStatus. onCreate inflates the layout, wires the boxes, then rewrites the six
 * shared pin fields (lr, rr, lg, rg, lb, rb) according to GetPlatform and, on platforms 3 and 5,
 * Build.MODEL. Listeners read those fields at toggle time, so the later remap still applies to
 * them. On platform 3 each listener drives its left/right partner's pin instead of its own.
 * Checked writes level 0, unchecked writes 1.
 */
package com.example.kcproapp.activity.hard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

import norbeto.android.app.NorbetoJNI;

@SuppressLint("HandlerLeak")
public class HhpIndLightTestActivity extends BaseActivity {
	
	/**
	 * Set to the activity in onCreate before any NorbetoJNI call; every getInstance lookup uses
	 * it.
	 */
	private Context mContext;
	
	public static final int GPIO_LED_POWER_GREEN	=		102;
	public static final int GPIO_LED_POWER_RED		=		51;
	public static final int GPIO_LED_WIFI			=		64;
	public static final int GPIO_LED_LEFT_RED		=		48;
	public static final int GPIO_LED_RIGHT_BLUE		=		80;
	public static final int GPIO_LED_RIGHT_GREEN	=		96;
	
	/**
	 * Default pin numbers, kept on any platform not matched in onCreate; lg520 and lg510 are the
	 * alternative left-green pins picked for platforms 3/5 and 4.
	 */
	private int lr = GPIO_LED_LEFT_RED,rr = 128,lg520 = 144 ,lg510 = 113 ,
			lg = 112,rg = GPIO_LED_RIGHT_GREEN,lb = GPIO_LED_WIFI,rb = GPIO_LED_RIGHT_BLUE;
	
	private CheckBox 	check_lr,
						check_rr,
						check_lg,
						check_rg,
						check_lb,
						check_rb;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        // The layout must be set before iniwWidget, because findViewById returns views only from
        // the inflated content.
        setContentView(R.layout.hhp_inducation_light);
		mContext = this;
		iniwWidget();
		// LED pin numbers depend on the platform and device model
		if((NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==5)){
			// Model "570" swaps sides: lg=96, rg=144, lr=128, rr=48, lb=80, rb=64. Combined with
			// platform 3's cross-wiring, ticking the left-red box writes to rr, which is 48 here.
			if(Build.MODEL.equals("570")){
				lg = GPIO_LED_RIGHT_GREEN;
				rg = 144;
				lr = 128;
				rr = GPIO_LED_LEFT_RED;
				lb = GPIO_LED_RIGHT_BLUE;
				rb = GPIO_LED_WIFI;
			}else{
				// Other models on these platforms change only left green, to 144; the rest keep
				// the field defaults.
				lg = lg520;
			}
		}else if(NorbetoJNI.getInstance(mContext).GetPlatform()==4){
			// Platform 4 keeps every default except left green, which becomes 113.
			lg = lg510;
		}else if(NorbetoJNI.getInstance(mContext).GetPlatform()==2){
			// Platform 2 maps all six fields to the named constants, e.g. lr=51, lg=102, rb=80.
			lr = GPIO_LED_POWER_RED;
			rr = GPIO_LED_LEFT_RED;
			lg = GPIO_LED_POWER_GREEN;
			rg = GPIO_LED_RIGHT_GREEN;
			rb = GPIO_LED_RIGHT_BLUE;
			lb = GPIO_LED_WIFI;
		}
    }
    @Override  
	public void onBackPressed() {  
		// Ends the activity directly without calling super.onBackPressed.
		finish();
	} 
    
    @Override
    protected void onDestroy() {  
    	super.onDestroy();
    }
    
    /**
     * Called from onCreate before the pin remap; this is harmless because the listeners look up
     * the pin fields only when a box changes.
     */
    private void iniwWidget(){
    	  initTitle(R.string.indicate_light);
		  
		 findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
		 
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
    
    /**
     * GetPlatform is queried again on each toggle rather than cached, so the branch always
     * reflects the current native answer.
     */
    private OnCheckedChangeListener lr_checkListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
			// Checked sends level 0 and unchecked sends 1, the same polarity in all six listeners.
			if(isChecked){
				// On platform 3 the left-red box drives rr; on every other platform it drives lr.
				if((NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3))
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rr, 0);
				else
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(lr, 0);
			}else{
				if((NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3))
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rr, 1);
				else
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(lr, 1);
			}
		}
	};
    
    /**
     * Mirror of the left-red listener: platform 3 drives lr, others drive rr.
     */
    private OnCheckedChangeListener rr_checkListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				if((NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3))
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(lr, 0);
				else
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rr, 0);
			}else{
				if((NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3))
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(lr, 1);
				else
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rr, 1);
			}
		}
	};
    
	/**
	 * Platform 3 routes the left-green box to rg; elsewhere it drives lg, whose value depends on
	 * the platform branch taken in onCreate.
	 */
	private OnCheckedChangeListener lg_checkListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				if((NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3))
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rg, 0);
				else
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(lg, 0);
			}else{
				if((NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3))
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rg, 1);
				else
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(lg, 1);
			}
		}
	};
	
	/**
	 * Platform 3 routes the right-green box to lg; elsewhere it drives rg.
	 */
	private OnCheckedChangeListener rg_checkListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				if((NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3))
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(lg, 0);
				else
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rg, 0);
			}else{
				if((NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3))
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(lg, 1);
				else
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rg, 1);
			}
		}
	};
	
	/**
	 * Platform 3 routes the left-blue box to rb; elsewhere it drives lb, which defaults to pin 64.
	 */
	private OnCheckedChangeListener lb_checkListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				if((NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3))
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rb, 0);
				else
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(lb, 0);
			}else{
				if((NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3))
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rb, 1);
				else
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(lb, 1);
			}
		}
	};
	
	/**
	 * Platform 3 routes the right-blue box to lb; elsewhere it drives rb, which defaults to pin
	 * 80.
	 */
	private OnCheckedChangeListener rb_checkListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				if((NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3))
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(lb, 0);
				else
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rb, 0);
			}else{
				if((NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3)||(NorbetoJNI.getInstance(mContext).GetPlatform()==3))
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(lb, 1);
				else
					NorbetoJNI.getInstance(mContext).SetGPIOStatus(rb, 1);
			}
		}
	};
    
}
