/*
 * Menu screen for the voice tests. It sets the layout and title, then wires two buttons and a back
 * button. Each of the two buttons opens another screen through an explicit intent: one opens the
 * receive microphone test and the other opens the call test. The back button closes this screen.
 */
package com.example.kcproapp.activity.hard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

public class HhpVoice_MikeActivity extends BaseActivity {

	/**
	 * Holds this activity so the anonymous click listeners below can build their intents against
	 * it.
	 */
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_voice_mike);
		super.initTitle(R.string.Voice_Mike);
		mContext = this;
		iniwWidget();
	}

	private void iniwWidget() {

		Button Receive_Mike = (Button) findViewById(R.id.Receive_Mike_btn);
		Button Voice_Connection = (Button) findViewById(R.id.Voice_Connection_btn);
		findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));

		// Each button builds a fresh intent per click, so repeated taps open a new copy of the
		// target screen each time.
		Receive_Mike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(mContext, HhpReceiveMikeActivity.class);
				startActivity(intent);

			}
		});

		Voice_Connection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, HhpVoiceTestActivity.class);
				startActivity(intent);

			}
		});

	}

}
