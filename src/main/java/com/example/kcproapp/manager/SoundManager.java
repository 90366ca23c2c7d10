package com.example.kcproapp.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.example.kcproapp.activity.R;

/**
 * 扫描成功与失败的提示音
 */
public class SoundManager {
	private static SoundManager instance;
	private Context context;
	private SoundPool soundPool;
	private int successSound;
	private int failureSound;

	private SoundManager(Context context) {
		this.context = context;
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		successSound = soundPool.load(context, R.raw.scan_normal_1, 1);
		failureSound = soundPool.load(context, R.raw.scan_abnormal, 1);
	}

	public static synchronized SoundManager getInstance(Context context) {
		if (instance == null) {
			instance = new SoundManager(context.getApplicationContext());
		}
		return instance;
	}

	public void playSuccessSound() {
		soundPool.play(successSound, 1, 1, 0, 0, 1);
	}

	public void playFailureSound() {
		soundPool.play(failureSound, 1, 1, 0, 0, 1);
	}
}
