/*
 * Runs the handset receiver sound test through the NorbetoJNI singleton. The test starts when the
 * screen is created and stops in onDestroy. In between, the L2 key starts it again and the R2 key
 * stops it. The back button finishes the activity through OnClickBackFinishListener, and finishing
 * the activity leads to onDestroy and its stop call.
 */
package com.example.kcproapp.activity.hard;

import android.os.Bundle;
import android.view.KeyEvent;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

import norbeto.android.app.NorbetoJNI;

/** 听筒功能测试 */
public class HhpReceiveMikeActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_receive_mike);
		initTitle(R.string.telphoto_mike);
		NorbetoJNI.getInstance(this).RongQi_StartSoundTest();
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		NorbetoJNI.getInstance(this).RongQi_StopSoundTest();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BUTTON_L2) {// f7
			System.out.println("F7 START::::");
			NorbetoJNI.getInstance(this).RongQi_StartSoundTest();
		}else if (keyCode == KeyEvent.KEYCODE_BUTTON_R2) {// f8
			System.out.println("F8 STOP::::");
			NorbetoJNI.getInstance(this).RongQi_StopSoundTest();
		}
		// Both test keys still go on to the superclass, so its default key-up handling runs as
		// well.
		return super.onKeyUp(keyCode, event);
	}
}
