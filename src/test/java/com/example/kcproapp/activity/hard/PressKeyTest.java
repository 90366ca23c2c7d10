package com.example.kcproapp.activity.hard;

import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.start;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.db.FilePreference;
import com.example.kcproapp.view.BaseDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import norbeto.android.app.NorbetoJNI;

@RunWith(RobolectricTestRunner.class)
public class PressKeyTest {
	/**
	 * Key codes in the order the plain front-keypad screens expect them; runs() appends each
	 * screen's own trailing keys after this head.
	 */
	static final int[] FRONT = { 82, 19, 67, 21, 23, 22, 110, 20, 4, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 7, 18 };
	static final int[] HANSUO = { 82, 19, 67, 21, 110, 22, 66, 20, 4, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 7, 18,
			96, 97, 64, 2, 106, 25, 102, 103, 24 };
	/**
	 * Some codes appear more than once; each occurrence is a separate step, so a repeated key
	 * counts only when its turn comes round again.
	 */
	static final int[] K2 = { 82, 4, 82, 110, 67, 23, 19, 66, 21, 22, 204, 20, 4, 8, 9, 10, 11, 12, 13, 14, 15, 16,
			17, 7, 18, 131, 132, 133, 134, 2 };
	/**
	 * Controllers started through open(); destroy() empties it so no screen outlives its test.
	 */
	static final List<ActivityController<?>> OPENED = new ArrayList<>();

	/** Starts the screen and keeps it, so that the test's end destroys it and stops its idle timer. */
	static <T extends Activity> T open(Class<T> cls) {
		ActivityController<T> c = start(cls, null);
		OPENED.add(c);
		return c.get();
	}

	@After
	public void destroy() {
		// Tests also call destroy() part way through, so the list is cleared each time; otherwise
		// a later call would destroy the same screens again.
		OPENED.forEach(ActivityController::destroy);
		OPENED.clear();
	}

	/**
	 * The latest dialog must be a BaseDialog; idling afterwards lets the click's effect land
	 * before the next step.
	 */
	static void answer(boolean ok) {
		BaseDialog d = (BaseDialog) ShadowDialog.getLatestDialog();
		(ok ? d.getvAccept() : d.getvCanncel()).performClick();
		idle();
	}

	/** The idle timer is a java.util.Timer and keeps real time. */
	static void sleep(long ms) throws InterruptedException {
		// Idling the looper alone would not let that timer fire, so real time passes first and
		// then idle() runs what the main looper has queued.
		Thread.sleep(ms);
		idle();
	}

	static void press(Activity a, int... codes) {
		for (int code : codes) {
			// Each code is a fresh ACTION_DOWN with repeat count 0, and the looper is idled after
			// every key so the screen reacts before the next one arrives.
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			idle();
		}
	}

	static int bg(Activity a, int id) {
		// Compares the resource id the background was created from, not the drawable object, so
		// asserts can name a drawable.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** On opening only the first key wears the mark; the others keep the plain key background. */
	static void marksFirst(Activity a, int first, int second) {
		assertEquals(R.drawable.checkbox_unchecked, bg(a, first));
		assertEquals(R.drawable.btn_normal, bg(a, second));
	}

	static FilePreference pref() {
		FilePreference p = FilePreference.getInstance(RuntimeEnvironment.getApplication());
		// Seeded with 5 so that a finished sequence's reset to 0 is visible.
		p.setKeyPressCount(5);
		return p;
	}

	/** Presses a screen's whole key sequence and checks that it closes and resets the count. */
	static void runs(Class<? extends Activity> cls, int[] head, int... tail) {
		FilePreference p = pref();
		Activity a = open(cls);
		press(a, head);
		press(a, tail);
		// The class name labels the failure when one test runs several screens.
		assertTrue(cls.getSimpleName(), a.isFinishing());
		assertEquals(0, p.getKeyPressCount());
	}

	@Test
	public void frontKeysInOrderCloseAndMarkTheNextKey() {
		HhpPressKeyTestActivity a = open(HhpPressKeyTestActivity.class);
		assertEquals(a.getString(R.string.front_press), text(a, R.id.title));
		marksFirst(a, R.id.left_function_key, R.id.face_up);
		press(a, 82);
		// After the first correct key that key turns to uncheckbox_focus and the mark moves on to
		// the next key.
		assertEquals(R.drawable.uncheckbox_focus, bg(a, R.id.left_function_key));
		assertEquals(R.drawable.checkbox_focus, bg(a, R.id.face_up));
		// Same front head, different tails: each screen adds its own keys, while the hansuo
		// sequence is complete on its own.
		runs(HhpPressKeyTestActivity.class, FRONT, 96, 97, 64, 2, 106, 107, 25, 102, 103, 24);
		runs(Hhp570PressKeyTestActivity.class, FRONT, 131, 132, 133, 134, 135, 136, 25, 102, 103, 24);
		runs(HhpPressKeyTestActivity_hansuo.class, HANSUO);
	}

	@Test
	public void modelsWithF7F8() {
		// The model string changes the sequence: here two extra codes follow 107, with the f7 key
		// marked next.
		ShadowBuild.setModel("585");
		HhpPressKeyTestActivity a = open(HhpPressKeyTestActivity.class);
		press(a, FRONT);
		press(a, 96, 97, 64, 2, 106, 107);
		assertEquals(R.drawable.checkbox_focus, bg(a, R.id.f7_key));
		press(a, 104, 105, 25, 102, 103, 24);
		assertTrue(a.isFinishing());
		// The hansuo sequence does not change with this model.
		runs(HhpPressKeyTestActivity_hansuo.class, HANSUO);
		ShadowBuild.setModel("KC520");
		// On KC520 the f8 key is hidden; on 570 only the 570 screen hides f7, while the plain
		// screen keeps it.
		assertEquals(View.GONE, open(HhpPressKeyTestActivity.class).findViewById(R.id.f8_key).getVisibility());
		ShadowBuild.setModel("570");
		assertEquals(View.GONE, open(Hhp570PressKeyTestActivity.class).findViewById(R.id.f7_key).getVisibility());
		assertEquals(View.VISIBLE, open(HhpPressKeyTestActivity.class).findViewById(R.id.f7_key).getVisibility());
	}

	@Test
	public void wrongKeyAsksToGoOnOrQuit() {
		FilePreference p = pref();
		HhpPressKeyTestActivity a = open(HhpPressKeyTestActivity.class);
		// 19 is out of turn as the first key, so the screen asks whether to go on.
		press(a, 19);
		BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.error_press_key_prompt), dialog.getvTitle().getText().toString());
		// Accepting keeps the screen open at the same step: the next 82 still moves the mark to
		// face_up.
		dialog.getvAccept().performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(a.isFinishing());
		press(a, 82);
		assertEquals(R.drawable.checkbox_focus, bg(a, R.id.face_up));
		// A second 82 is now out of turn; cancelling that dialog closes the screen and still
		// resets the count.
		press(a, 82);
		((BaseDialog) ShadowDialog.getLatestDialog()).getvCanncel().performClick();
		idle();
		assertTrue(a.isFinishing());
		assertEquals(0, p.getKeyPressCount());
	}

	@Test
	public void k2LocksKeysWhileOpen() {
		FilePreference p = pref();
		// Started without open(), so this test destroys it itself and can check what destroying
		// restores.
		ActivityController<HhpK2PressKeyTestActivity> c = start(HhpK2PressKeyTestActivity.class, null);
		HhpK2PressKeyTestActivity a = c.get();
		NorbetoJNI jni = NorbetoJNI.getInstance(a);
		marksFirst(a, R.id.left_menu_key, R.id.right_back_key);
		// While open, the screen holds lock-key type 2 and home touch status 0.
		assertEquals(2, jni.getLockKeyType());
		assertEquals(0, jni.GetStatusHome_touch_screen());
		jni.Disable_touch_screen();
		press(a, K2);
		assertEquals(1, jni.GetStatusTouch_screen());
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		// The default is true, so this fails if the extra is missing as well as if it is true.
		assertFalse(sent.getBooleanExtra("com.norbeto.tp.lock.change", true));
		press(a, 24, 25, 102, 103);
		assertTrue(a.isFinishing());
		assertEquals(0, p.getKeyPressCount());
		// The lock state is restored on destroy, not on finishing, so it is checked only after
		// this call.
		c.destroy();
		assertEquals(0, jni.getLockKeyType());
		assertEquals(1, jni.GetStatusHome_touch_screen());
	}

	@Test
	public void k7AndH8Sequences() {
		marksFirst(open(HhpK7PressKeyTestActivity.class), R.id.menu_key_7, R.id.back_key_7);
		marksFirst(open(HhpH8PressKeyTestActivity.class), R.id.left_function_key, R.id.back_key);
		runs(HhpK7PressKeyTestActivity.class, new int[] { 82, 4, 23, 110, 4, 119, 8, 9, 10, 17, 67, 2, 11, 12, 13 },
				7, 133, 14, 15, 16, 18, 66, 102, 24, 25, 103, 203);
		runs(HhpH8PressKeyTestActivity.class, new int[] { 82, 4, 82, 4, 203 }, 102, 103, 24, 25);
	}

	@Test
	public void backAndMenuPressedTooEarlyStayExpected() {
		HhpK2PressKeyTestActivity k = open(HhpK2PressKeyTestActivity.class);
		// A key pressed before its turn is not used up: after accepting, the full sequence from
		// its first key still closes the screen.
		press(k, 4);
		answer(true);
		press(k, K2);
		press(k, 24, 25, 102, 103);
		assertTrue(k.isFinishing());
		HhpH8PressKeyTestActivity h = open(HhpH8PressKeyTestActivity.class);
		press(h, 4);
		answer(true);
		press(h, 82, 82);
		answer(true);
		press(h, 4, 82, 4, 203, 102, 103, 24, 25);
		assertTrue(h.isFinishing());
	}

	@Test
	public void heldKeyCountsOnce() {
		for (Class<? extends Activity> cls : List.of(HhpPressKeyTestActivity.class, Hhp570PressKeyTestActivity.class,
				HhpPressKeyTestActivity_hansuo.class, HhpK2PressKeyTestActivity.class, HhpK7PressKeyTestActivity.class,
				HhpH8PressKeyTestActivity.class)) {
			Activity a = open(cls);
			press(a, 82);
			// Repeat count 1 stands for a held key; no screen may treat it as a wrong key and show
			// a dialog.
			a.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, 82, 1));
			idle();
			assertTrue(cls.getSimpleName(), ShadowDialog.getShownDialogs().isEmpty());
			// Each screen is destroyed before the next one opens.
			destroy();
		}
	}

	/** The idle reminder counts from the last correct key, and cancelling it does not bring it back. */
	@Test
	public void idleReminder() throws Exception {
		Hhp570PressKeyTestActivity a = open(Hhp570PressKeyTestActivity.class);
		// The wrong key's dialog is accepted first, so the later check concerns only the idle
		// reminder.
		press(a, 19);
		answer(true);
		sleep(3000);
		press(a, 82);
		// Six seconds have passed since opening, but only three since the correct key, so no
		// reminder may be showing.
		sleep(3000);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		destroy();
		HhpH8PressKeyTestActivity h = open(HhpH8PressKeyTestActivity.class);
		press(h, 4);
		answer(true);
		// Six seconds with no correct key is enough for the reminder to appear.
		sleep(6000);
		BaseDialog d = (BaseDialog) ShadowDialog.getLatestDialog();
		assertEquals(h.getString(R.string.press_key_time), d.getvTitle().getText().toString());
		answer(false);
		sleep(6000);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
