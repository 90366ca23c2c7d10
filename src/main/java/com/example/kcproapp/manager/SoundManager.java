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
	private SoundPool soundPool;
	private int successSound;
	private int failureSound;
	/** 声音未加载完时要求播放的提示音，加载完成后补放 */
	private int waitingSound;

	private SoundManager(Context context) {
		// At most two streams play at once, on the music volume.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				// Only the last sound that was asked for while loading is played; other loads
				// finish silently.
				if (sampleId == waitingSound) {
					// Cleared before playing, so a play that fails again can set it anew.
					waitingSound = 0;
					play(sampleId);
				}
			}
		});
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
		play(successSound);
	}

	public void playFailureSound() {
		play(failureSound);
	}

	/** 声音仍在加载时 SoundPool.play 返回0，记下待加载完成后播放 */
	private void play(int sound) {
		if (soundPool.play(sound, 1, 1, 0, 0, 1) == 0) {
			waitingSound = sound;
		}
	}
}
