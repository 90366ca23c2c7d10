package com.example.kcproapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part: starts LoginActivity (or -Dactivity=<class>, relative names under
 * com.example.kcproapp.activity), acts the -Dsteps given ("passid=169852,Login_btn,hard_btn":
 * id=text types, id clicks, a started screen is followed), prints the screen's texts and
 * writes target/screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The default is the login screen. A leading dot is resolved against
		// com.example.kcproapp.activity.
		String name = System.getProperty("activity", ".LoginActivity");
		if (name.startsWith(".")) {
			name = "com.example.kcproapp.activity" + name;
		}
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		// Every media source gets empty info, so screens that play media can prepare it under
		// Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Activity activity = show(intent);
		String steps = System.getProperty("steps", "");
		// "".split(",") would give one empty step, so an empty property yields none.
		for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
			// A limit of 2 keeps any further '=' inside the typed text.
			String[] part = step.split("=", 2);
			View view = activity.findViewById(activity.getResources().getIdentifier(part[0], "id", activity.getPackageName()));
			if (part.length == 2) {
				((EditText) view).setText(part[1]);
			} else {
				view.performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			// Only starts with a component are followed; otherwise the current screen stays.
			if (next != null && next.getComponent() != null) {
				activity = show(next);
			}
		}
		System.out.println("== " + activity.getClass().getName());
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog");
			print(dialog.getWindow().getDecorView());
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		View root = activity.getWindow().getDecorView();
		// Native graphics mode makes draw render real pixels into this bitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, which is the project root under Maven.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static Activity show(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// a second for the screen's worker threads (server, download) to answer; the clock follows
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return activity;
	}

	private static void print(View view) {
		// A hidden view's whole subtree is skipped, visible children included.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Depth-first, so texts print in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
