package com.example.kcproapp;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import norbeto.android.app.NorbetoJNI;

/** Scanner screens: start one with the scanner stand-in prepared as onCreate reads it, press keys. */
public final class ScanSupport {
	private ScanSupport() {
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent, Consumer<NorbetoJNI> prepare) {
		TestSupport.reset();
		// Prepared after reset and before the activity is built, so onCreate sees the prepared
		// state.
		prepare.accept(jni());
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		}
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		TestSupport.idle();
		return activity;
	}

	public static NorbetoJNI jni() {
		// The same instance the screens use, as TestSupport.scanned reads it; a null context is
		// passed.
		return NorbetoJNI.getInstance(null);
	}

	public static void down(Activity activity, int keyCode) {
		// Calls the handler directly rather than dispatching the event, then runs what it posted.
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		TestSupport.idle();
	}

	public static void up(Activity activity, int keyCode) {
		activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		TestSupport.idle();
	}
}
