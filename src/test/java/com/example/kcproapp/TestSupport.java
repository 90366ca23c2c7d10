package com.example.kcproapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.TextView;


import com.example.kcproapp.manager.SimCardManager;
import com.example.kcproapp.manager.SoundManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import norbeto.android.app.NorbetoJNI;

/** Shared setup for the screen tests: start a screen as the program does, read it, act on it. */
public final class TestSupport {
	private TestSupport() {
	}

	/**
	 * Resets the device stand-in, drops the managers that would keep an earlier test's context,
	 * and drops what earlier tests' screens left queued (a scan result that came in late).
	 */
	public static void reset() {
		NorbetoJNI.reset();
		shadowOf(Looper.getMainLooper().getQueue()).reset();
		try {
			for (Class<?> cls : new Class<?>[] { SoundManager.class, SimCardManager.class }) {
				Field field = cls.getDeclaredField("instance");
				field.setAccessible(true);
				// The static field is nulled, so the next getInstance builds with this test's
				// application context.
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the screen by explicit intent, with the device stand-in reset. */
	public static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
		reset();
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		}
		// setup runs create, start, postCreate, resume and visible; idle then runs what those
		// posted.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		idle();
		return controller;
	}

	public static <T extends Activity> T open(Class<T> cls) {
		return start(cls, null).get();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the scanner stand-in has delivered the scan it decodes, then runs what that posted. */
	public static void scanned() {
		// Waits at most 100 × 10 ms = 1 s of real time, then idles even if scanning has not ended.
		for (int i = 0; i < 100 && NorbetoJNI.getInstance(null).GetScannerIsScanning(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The screen that the activity asked to start next, or null. */
	public static String next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Takes the intent off the queue, so a second call gives the next started screen or null.
		return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
	}

	/** Whether SoundManager played the raw tone since it was made. */
	public static boolean played(int rawId) throws Exception {
		Field field = SoundManager.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		// If reset cleared the manager, getInstance builds a new one that has played nothing.
		SoundPool pool = (SoundPool) field.get(SoundManager.getInstance(RuntimeEnvironment.getApplication()));
		return shadowOf(pool).wasResourcePlayed(rawId);
	}
}
