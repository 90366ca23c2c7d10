package com.example.kcproapp.activity.hard;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.next;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.start;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.KeyEvent;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import norbeto.android.app.NorbetoJNI;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

	@Test
	public void menuOpensEarpieceAndCall() {
		HhpVoice_MikeActivity a = open(HhpVoice_MikeActivity.class);
		click(a, R.id.Receive_Mike_btn);
		assertEquals(HhpReceiveMikeActivity.class.getName(), next(a));
		click(a, R.id.Voice_Connection_btn);
		assertEquals(HhpVoiceTestActivity.class.getName(), next(a));
	}

	@Test
	public void earpieceTestStartsAndStops() {
		ActivityController<HhpReceiveMikeActivity> c = start(HhpReceiveMikeActivity.class, null);
		NorbetoJNI jni = NorbetoJNI.getInstance(c.get());
		assertTrue(jni.isSoundTestOn());
		// Key-up events switch the sound test: 105 stops it and 104 starts it again.
		c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 105));
		assertFalse(jni.isSoundTestOn());
		c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 104));
		assertTrue(jni.isSoundTestOn());
		// Leaving the screen must also switch the sound test off.
		c.pause().stop().destroy();
		assertFalse(jni.isSoundTestOn());
	}

	@Test
	public void okAndScanKeysDial10086() {
		HhpVoiceTestActivity a = open(HhpVoiceTestActivity.class);
		// A volume key dials nothing; only 23 and 102 start a call.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertNull(shadowOf(a).getNextStartedActivity());
		for (int key : new int[] { 23, 102 }) {
			a.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
			Intent call = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:10086", call.getDataString());
		}
	}

	/** Storage that takes no file: prepare fails, and start on an unprepared recorder throws. */
	@Implements(MediaRecorder.class)
	public static class NoStorage extends ShadowMediaRecorder {
		@Implementation
		protected void prepare() {
			// Wrapped as unchecked because this override declares no exceptions.
			throw new UncheckedIOException(new IOException("read-only"));
		}

		@Implementation
		protected void start() {
			// Like the platform recorder, start is refused unless prepare succeeded.
			if (getState() != STATE_PREPARED) {
				throw new IllegalStateException();
			}
			super.start();
		}
	}

	@Test
	@Config(shadows = NoStorage.class)
	public void recordWithoutStorageDoesNotCrash() throws Exception {
		HhpReceiveMikeRecordActivity a = open(HhpReceiveMikeRecordActivity.class);
		click(a, R.id.record);
		// After prepare fails, the screen must release the recorder instead of starting it.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf((MediaRecorder) field(a, "mediaRecorder")).getState());
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// At most 80 × 100 ms = 8 s.
		for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			idle();
		}
	}

	private static Object field(Object o, String name) throws Exception {
		// Looks only on the runtime class itself, so the named field must be declared there and
		// not in a superclass.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void recordsThreeSecondsThenPlays() throws Exception {
		HhpReceiveMikeRecordActivity a = open(HhpReceiveMikeRecordActivity.class);
		assertEquals("播放", text(a, R.id.playing));
		click(a, R.id.record);
		MediaRecorder first = (MediaRecorder) field(a, "mediaRecorder");
		click(a, R.id.record);
		// A second record click releases the first recorder and starts a new one.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
		assertEquals(a.getString(R.string.recording), text(a, R.id.recordstate));
		ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field(a, "mediaRecorder"));
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		assertEquals(a.path, recorder.getOutputPath());
		await(() -> text(a, R.id.recordstate).equals(a.getString(R.string.willplay)));
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals("终止录音...", ShadowToast.getTextOfLatestToast());
		assertTrue(text(a, R.id.recordtime).endsWith("KB"));
		// Gives the recorded file a 3000 ms duration so the player can prepare; this must come
		// before the play click.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a.path), new ShadowMediaPlayer.MediaInfo(3000, 0));
		click(a, R.id.playing);
		assertTrue(((MediaPlayer) field(a, "mPlayer")).isPlaying());
		await(a::isFinishing);
		assertTrue(a.isFinishing());
	}
}
