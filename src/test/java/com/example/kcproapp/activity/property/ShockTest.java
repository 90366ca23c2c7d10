package com.example.kcproapp.activity.property;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.start;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.view.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShockTest {

	@Test
	public void okKeyVibratesTenSecondsThenAsks() {
		PhpShockTestActivity a = open(PhpShockTestActivity.class);
		assertEquals(a.getString(R.string.vib_shock_test), text(a, R.id.title));
		ShadowVibrator vib = shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE));
		// Key code 23 is KEYCODE_DPAD_CENTER; only the key-up event is sent.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 23));
		idle();
		assertTrue(vib.isVibrating());
		assertEquals(10000, vib.getMilliseconds());
		// The first press only starts the vibration; no toast yet.
		assertNull(ShadowToast.getTextOfLatestToast());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 23));
		idle();
		assertEquals(a.getString(R.string.testing), ShadowToast.getTextOfLatestToast());
		// Ten seconds of looper time end the vibration and bring up the result dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(vib.isVibrating());
		BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.shock_test_result), dialog.getvTitle().getText().toString());
		dialog.getvAccept().performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void backDuringTheVibrationStopsItAndAsksNothing() {
		ActivityController<PhpShockTestActivity> c = start(PhpShockTestActivity.class, null);
		ShadowVibrator vib = shadowOf((Vibrator) c.get().getSystemService(Context.VIBRATOR_SERVICE));
		c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 23));
		// Back is pressed while the vibration runs; destroying the screen must stop it.
		click(c.get(), R.id.back_btn);
		c.pause().stop().destroy();
		assertFalse(vib.isVibrating());
		// Even after the full 10 s no result dialog appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(ShadowDialog.getLatestDialog());
	}
}
