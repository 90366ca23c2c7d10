package com.example.kcproapp.activity.hard;

import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.next;
import static com.example.kcproapp.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.view.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

	private static View content(Activity a) {
		// The first child of the content frame is the screen's own root view.
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits up to 5 s of real time for a worker thread, idling the looper meanwhile. */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// At most 250 × 20 ms = 5 s.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
	}

	private static BaseDialog dialog() {
		return (BaseDialog) ShadowDialog.getLatestDialog();
	}

	/** The black area that the LED view draws from the top. */
	private static Rect drawn(View v) {
		Rect out = new Rect();
		// Only the last drawRect is kept, and any paint other than black fails the test.
		v.draw(new Canvas() {
			@Override
			public void drawRect(Rect r, Paint paint) {
				assertEquals(Color.BLACK, paint.getColor());
				out.set(r);
			}
		});
		return out;
	}

	@Test
	@Config(qualifiers = "w200dp-h200dp")
	public void ledFillsTheScreenBlackFromTheTop() throws Exception {
		View v = content(open(HhpLedActivity.class));
		int h = v.getHeight();
		assertTrue(h > 0);
		// The w200dp-h200dp qualifiers keep the view small; once 20 px are drawn, the band must
		// start at the top and span the full width but not yet the full height.
		waitFor(() -> drawn(v).bottom >= 20);
		Rect part = drawn(v);
		assertEquals(0, part.top);
		assertEquals(v.getWidth(), part.right);
		assertTrue(part.bottom < h);
		waitFor(() -> drawn(v).bottom >= h);
		assertTrue(drawn(v).bottom >= h);
	}

	@Test
	public void backLightDimsThenBrightensThenAsks() {
		HhpBackLightActivity a = open(HhpBackLightActivity.class);
		// Looper time only: brightness 10/255 at 1.5 s, 249/255 at 3 s, then the prompt at 4.5 s.
		idleFor(1500);
		assertEquals(10 / 255f, a.getWindow().getAttributes().screenBrightness, 0.0001);
		idleFor(1500);
		assertEquals(249 / 255f, a.getWindow().getAttributes().screenBrightness, 0.0001);
		idleFor(1500);
		assertEquals(a.getString(R.string.poor_light_prompt), dialog().getvTitle().getText().toString());
		dialog().getvAccept().performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void screenShowsRedGreenBlueThenCloses() throws Exception {
		HhpScreenTestActivity a = open(HhpScreenTestActivity.class);
		View v = content(a);
		for (int color : new int[] { Color.RED, Color.GREEN, Color.BLUE }) {
			// The colours change without the test touching the looper's clock, so each one is
			// awaited in turn.
			waitFor(() -> v.getBackground() != null && ((ColorDrawable) v.getBackground()).getColor() == color);
			assertEquals(color, ((ColorDrawable) v.getBackground()).getColor());
			assertFalse(a.isFinishing());
		}
		// One second after blue, the screen closes.
		idleFor(1000);
		assertTrue(a.isFinishing());
	}

	@Test
	public void screenPostsOneUpdatePerColorWhileTheMainThreadIsBusy() throws Exception {
		HhpScreenTestActivity a = open(HhpScreenTestActivity.class);
		// The main looper does not run for 3.5 s while the colours keep advancing; one second of
		// looper time afterwards must still close the screen.
		Thread.sleep(3500);
		idleFor(1000);
		assertTrue(a.isFinishing());
	}

	private static void touch(View v, float x, float y) {
		// Only a down event is sent; each cell reacts to a single touch.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
		idle();
	}

	@Test
	public void touchEveryCellThenConfirm() {
		HhpScreenAdjust a = open(HhpScreenAdjust.class);
		View v = content(a);
		// 20 columns by 10 rows; for example 320 px wide gives 16 px cells, touched at 8, 24, 40
		// and so on.
		int w = a.getResources().getDisplayMetrics().widthPixels / 20;
		int h = a.getResources().getDisplayMetrics().heightPixels / 10;
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < 10; j++) {
				touch(v, i * w + w / 2, j * h + h / 2);
			}
		}
		// Touching every cell shows no dialog yet; the next touch asks to confirm.
		assertTrue(ShadowDialog.getLatestDialog() == null || !dialog().isShowing());
		touch(v, 1, 1);
		assertEquals(a.getString(R.string.ts_test), dialog().getvTitle().getText().toString());
		dialog().getvCanncel().performClick();
		// Cancelling starts a fresh HhpScreenAdjust and leaves this one open; accepting closes it.
		assertEquals(HhpScreenAdjust.class.getName(), next(a));
		assertFalse(a.isFinishing());
		touch(v, 1, 1);
		dialog().getvAccept().performClick();
		assertTrue(a.isFinishing());
	}
}
