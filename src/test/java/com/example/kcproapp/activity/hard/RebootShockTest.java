package com.example.kcproapp.activity.hard;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.played;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

import norbeto.android.app.NorbetoJNI;

@RunWith(RobolectricTestRunner.class)
public class RebootShockTest {

	/** A terminal's SoundPool: plays nothing and answers 0 until its sounds have loaded. */
	@Implements(SoundPool.class)
	public static class LoadingPool extends ShadowSoundPool {
		/**
		 * The pool that most recently tried to play, so the test can mark the screen's own pool as
		 * loaded.
		 */
		static LoadingPool last;
		boolean loaded;

		@Implementation
		protected int _play(int id, float left, float right, int priority, int loop, float rate, int player) {
			last = this;
			// Answering 0 stands for a play that did nothing, so a sound counts as played only
			// once loading is finished.
			return loaded ? super._play(id, left, right, priority, loop, rate, player) : 0;
		}
	}

	@Test
	public void rebootAndShutdownReachTheDevice() {
		HhpReboot_ShutdownActivity activity = open(HhpReboot_ShutdownActivity.class);
		assertEquals(activity.getString(R.string.Reboot_Shutdown), text(activity, R.id.title));
		NorbetoJNI jni = NorbetoJNI.getInstance(activity);
		click(activity, R.id.Reboot_btn);
		assertTrue(jni.isRebootRequested());
		assertFalse(jni.isShutdownRequested());
		click(activity, R.id.Shutdown_btn);
		assertTrue(jni.isShutdownRequested());
		click(activity, R.id.back_btn);
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(shadows = LoadingPool.class)
	public void shockAndSound() throws Exception {
		HhpShockSoundActivity activity = open(HhpShockSoundActivity.class);
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		// The screen's first play comes before loading, so the sound is heard only if the screen
		// plays again from its load callback.
		assertFalse(played(R.raw.scan_abnormal));
		// loaded must be set before the notification, or the play it triggers still answers 0.
		LoadingPool.last.loaded = true;
		LoadingPool.last.notifyResourceLoaded(R.raw.scan_abnormal, true);
		assertTrue(played(R.raw.scan_abnormal));
		assertTrue(vibrator.isVibrating());
		// Opening starts a single 1000 ms vibration; the switched-on pattern repeats from index 1.
		assertEquals(1000, vibrator.getMilliseconds());
		click(activity, R.id.shock_open_btn);
		assertArrayEquals(new long[] { 1000, 1000, 1000, 1000 }, vibrator.getPattern());
		assertEquals(1, vibrator.getRepeat());
		click(activity, R.id.shock_close_btn);
		assertFalse(vibrator.isVibrating());
		assertFalse(played(R.raw.scan_normal_1));
		// The sound button's label is a literal, not a string resource.
		assertEquals("喇叭", text(activity, R.id.sound_btn));
		click(activity, R.id.sound_btn);
		assertTrue(played(R.raw.scan_normal_1));
	}
}
