/*
 * Vibration and sound test screen. On creation it plays the failure sound once and vibrates for
 * one second. The open button starts a vibration pattern that repeats, and the close button or
 * leaving the screen cancels it. The sound button plays the success sound. Only the repeating
 * vibration is stored in the myvib field, which stop and pause read to cancel it; the startup
 * vibration in getshock uses a local reference, so myvib stays null until startshock runs.
 */
package com.example.kcproapp.activity.hard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.manager.SoundManager;
import com.example.kcproapp.view.BaseActivity;
import com.example.kcproapp.view.BaseDialog;

/**
 * 震动与声音测试
 */
@SuppressLint("HandlerLeak")
public class HhpShockSoundActivity extends BaseActivity {
	/**
	 * Holds this activity so the anonymous listeners can pass it to SoundManager.
	 */
	private Context context;

	private Button shock_open_btn;
	private Button shock_close_btn;
	private Button sound_btn;

	private static final int END_SHOCK = 0xff;
	/**
	 * Length in milliseconds of the single startup vibration in getshock.
	 */
	private static final int VIBRATOR_TIME = 1000;

	/**
	 * Set only by startshock, so stopshock and onPause must null-check it before cancelling.
	 */
	private Vibrator myvib;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_shock_sound_test);
		initTitle(R.string.shock_sound);
		context = this;
		initWidget();
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		// 返回
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
		shock_open_btn = (Button) findViewById(R.id.shock_open_btn);
		shock_close_btn = (Button) findViewById(R.id.shock_close_btn);
		sound_btn = (Button) findViewById(R.id.sound_btn);

		shock_close_btn.setOnClickListener(shock_close_btnListener);
		shock_open_btn.setOnClickListener(shock_open_btnListener);
		sound_btn.setOnClickListener(sound_btnListener);
		// Runs once per screen creation, just before the one-second startup vibration.
		SoundManager.getInstance(HhpShockSoundActivity.this).playFailureSound();
		getshock();
	}

	private View.OnClickListener shock_close_btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			stopshock();
		}
	};
	
	private View.OnClickListener shock_open_btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startshock();
		}
	};
	
	private View.OnClickListener sound_btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SoundManager.getInstance(context).playSuccessSound();
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case END_SHOCK:
				finish();
				break;

			default:
				break;
			}
		}
	};

	// 震动模式：等待、震动交替的时长（毫秒）
	long[] pattern = { 1000, 1000, 1000, 1000 };

	private void justDialog() {
		BaseDialog baseDialog = new BaseDialog(HhpShockSoundActivity.this);
		baseDialog.setTitles(getResources().getText(R.string.shock_sound_text).toString());
		baseDialog.show();
		baseDialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {

			@Override
			public void onBackClickListener(boolean res) {
				if (res) {

					finish();
				}
			}
		});
	}

	/**
	 * 启动震动
	 */
	private void startshock() {
		// 获得系统震动服务
		myvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Repeat index 1 plays the whole pattern once and then loops from index 1 until cancel is
		// called, so the 1000 ms delay at index 0 occurs only at the start.
		myvib.vibrate(pattern, 1);

	}

	/**
	 * 停止震动
	 */
	private void stopshock() {
		if (myvib != null) {
			// Because the repeat index is not -1, the pattern keeps looping until this cancel.
			myvib.cancel();
		}
	}

	/**
	 * One-shot 1000 ms vibration at startup; the local variable shadows the field, so the field is
	 * left unchanged.
	 */
	private void getshock() {
		// 获得系统震动服务
		Vibrator myvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		myvib.vibrate(VIBRATOR_TIME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the looping pattern when the screen goes to the background; a null field means
		// startshock never ran.
		if (myvib != null) {
			myvib.cancel();
		}
	}
}
