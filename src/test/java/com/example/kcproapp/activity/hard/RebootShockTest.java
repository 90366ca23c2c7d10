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
import android.os.Vibrator;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

import norbeto.android.app.NorbetoJNI;

@RunWith(RobolectricTestRunner.class)
public class RebootShockTest {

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
	public void shockAndSound() throws Exception {
		HhpShockSoundActivity activity = open(HhpShockSoundActivity.class);
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		assertTrue(played(R.raw.scan_abnormal));
		assertTrue(vibrator.isVibrating());
		assertEquals(1000, vibrator.getMilliseconds());
		click(activity, R.id.shock_open_btn);
		assertArrayEquals(new long[] { 1000, 1, 1000, 1 }, vibrator.getPattern());
		assertEquals(1, vibrator.getRepeat());
		click(activity, R.id.shock_close_btn);
		assertFalse(vibrator.isVibrating());
		assertFalse(played(R.raw.scan_normal_1));
		click(activity, R.id.sound_btn);
		assertTrue(played(R.raw.scan_normal_1));
	}
}
