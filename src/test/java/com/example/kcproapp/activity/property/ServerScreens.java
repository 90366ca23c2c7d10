package com.example.kcproapp.activity.property;

import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.reset;
import static com.example.kcproapp.TestSupport.scanned;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.kcproapp.db.FilePreference;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import kcproapp.stub.DataServerStub;
import norbeto.android.app.NorbetoJNI;

/** Setup of the screens that talk to the data server: the stand-in on 127.0.0.1:9658. */
abstract class ServerScreens {
	DataServerStub server;

	@Before
	public void startServer() throws Exception {
		server = bind(() -> DataServerStub.start(9658));
		// stored settings outlive a test: no report delay, cycle of 1 s
		FilePreference.getInstance(RuntimeEnvironment.getApplication()).setUpLoadTime("0");
		FilePreference.getInstance(RuntimeEnvironment.getApplication()).setCycleTime(1);
	}

	@After
	public void stopServer() {
		// server stays null when bind() gave up and rethrew, so there is nothing to stop.
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * The requests of one kind that reached the server; a worker thread of an earlier test may
	 * still deliver another kind.
	 */
	List<String> sent(String head) {
		List<String> sent = new ArrayList<String>();
		for (String request : server.getReceivedStrings()) {
			if (request.startsWith(head)) {
				sent.add(request);
			}
		}
		return sent;
	}

	/** Opens a stand-in on its fixed port, waiting while another run on this machine holds it. */
	static <T> T bind(Callable<T> start) throws Exception {
		// Up to 300 retries 200 ms apart, about 60 s, before the BindException is rethrown; any
		// other exception from start ends the loop at once.
		for (int i = 0;; i++) {
			try {
				return start.call();
			} catch (BindException e) {
				if (i == 300) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	/** Idles the looper until the condition holds, for up to 5 s of the worker threads. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The sleep gives worker threads real time and idle() runs what they posted; 250 rounds of
		// 20 ms make the 5 s limit.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		// Checked once more so that running out of rounds fails the test.
		assertTrue(condition.getAsBoolean());
	}

	/** Runs the looper's messages due in the next ms milliseconds, and a scan they started. */
	static void after(long ms) {
		// Moves the paused main looper's clock forward, so delayed messages run without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		scanned();
	}

	/** Advances the clock 1 ms at a time until the text of id changes: a result was just shown. */
	static void step(Activity activity, int id) {
		String before = text(activity, id);
		// At most 10000 steps of 1 ms, 10 s of looper time; if the text never changes it returns
		// without failing.
		for (int i = 0; i < 10000 && before.equals(text(activity, id)); i++) {
			after(1);
		}
	}

	/** Advances the clock 10 ms at a time until the text of id is value. */
	static void until(Activity activity, int id, String value) {
		// At most 100000 steps of 10 ms, 1000 s of looper time, then the assertion reports the
		// last text.
		for (int i = 0; i < 100000 && !value.equals(text(activity, id)); i++) {
			after(10);
		}
		assertEquals(value, text(activity, id));
	}

	/** Asserts that the count stops changing once the work under way has ended. */
	static void stops(IntSupplier count) throws InterruptedException {
		// Two reads 400 ms apart in real time; a count still rising between them fails.
		Thread.sleep(400);
		idle();
		int n = count.getAsInt();
		Thread.sleep(400);
		idle();
		assertEquals(n, count.getAsInt());
	}

	static int num(Activity activity, int id) {
		String t = text(activity, id);
		// An empty view counts as 0; any other non-numeric text throws NumberFormatException.
		return t.isEmpty() ? 0 : Integer.parseInt(t);
	}

	/** Starts a scanning screen with the label already in front of the scanner. */
	static <T extends Activity> ActivityController<T> scanning(Class<T> cls, Intent intent, String label) {
		// reset() comes first so it cannot clear the label set next.
		reset();
		// The label is set before setup(), since the screen may start a scan while it is being
		// created.
		NorbetoJNI.getInstance(null).setLabel(label);
		ActivityController<T> c = Robolectric.buildActivity(cls,
				intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), cls)).setup();
		scanned();
		return c;
	}
}
