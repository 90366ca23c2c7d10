package com.example.kcproapp.activity.property;

import static com.example.kcproapp.ScanSupport.down;
import static com.example.kcproapp.ScanSupport.jni;
import static com.example.kcproapp.ScanSupport.launch;
import static com.example.kcproapp.ScanSupport.up;
import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.played;
import static com.example.kcproapp.TestSupport.scanned;
import static com.example.kcproapp.TestSupport.start;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.db.manager.ErrorCodeManager;
import com.example.kcproapp.entity.ErrorCodeEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Scan-head menu, single, continuous and trigger-mode scanning, and the stored error codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanHeaderTest {

	@Before
	public void freshDatabaseManager() throws Exception {
		// The name must match the manager's static singleton field, or this reflection fails.
		Field field = ErrorCodeManager.class.getDeclaredField("errorCodeManager");
		field.setAccessible(true);
		field.set(null, null); // the singleton would keep an earlier test's context
	}

	private static Intent intent(Class<?> cls, String key, int value) {
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value);
	}

	/**
	 * Advances the main looper's clock by millis and runs every task due within that time.
	 */
	private static void step(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void menuOpensEachScanScreenWithItsExtras() {
		PhpScanHeaderTestActivity a = open(PhpScanHeaderTestActivity.class);
		assertEquals(a.getString(R.string.scan_header_setting), text(a, R.id.title));
		GridView grid = (GridView) a.findViewById(R.id.scan_head_list);
		Class<?>[] screens = { PhpSingleScanActivity.class, PhpMutilScanActivity.class,
				PhpLookErrorCodeActivity.class, PhpMutilScanActivity.class, PhpKeyScanTrigerMode.class,
				PhpKeyScanTrigerMode.class, PhpKeyScanTrigerMode.class };
		// The first four screens read their extra under "ScanContinue", the rest under "mode". -1
		// means the extra is absent.
		int[] extras = { -1, R.string.continuous_scan, -1, R.string.continuous_scan5s, 0, 1, 2 };
		assertEquals(screens.length, grid.getAdapter().getCount());
		for (int p = 0; p < screens.length; p++) {
			grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(screens[p].getName(), next.getComponent().getClassName());
			assertEquals(extras[p], next.getIntExtra(p < 4 ? "ScanContinue" : "mode", -1));
		}
	}

	@Test
	public void singleScanByKeyOrBroadcast() {
		ActivityController<PhpSingleScanActivity> c = start(PhpSingleScanActivity.class, null);
		PhpSingleScanActivity a = c.get();
		jni().setLabel("A1");
		down(a, 110);
		assertEquals(0, jni().getScanStarts()); // a key down scans only after a key up
		up(a, 110);
		down(a, 110);
		scanned();
		assertEquals("A1", text(a, R.id.site_code));
		jni().setLabel("B2");
		// A broadcast without the SCANNER extra must not scan. Only SCANNER 0 triggers a scan
		// below.
		a.sendBroadcast(new Intent("com.android.keycode.scanner"));
		idle();
		assertEquals("A1", text(a, R.id.site_code));
		a.sendBroadcast(new Intent("com.android.keycode.scanner").putExtra("SCANNER", 0));
		idle();
		scanned();
		assertEquals("B2", text(a, R.id.site_code));
		c.destroy(); // the screen left must not scan on the reopened one's broadcast
		open(PhpSingleScanActivity.class).sendBroadcast(new Intent("com.android.keycode.scanner").putExtra("SCANNER", 0));
		idle();
		assertEquals(1, jni().getScanStarts());
	}

	/** Runs the scans and their 20 ms result steps, one result each, until the view shows the value. */
	private static void stepUntil(Activity a, int id, String value) {
		// Capped at 50 rounds, so a value that never shows fails the later assertions instead of
		// hanging.
		for (int k = 0; k < 50 && !text(a, id).equals(value); k++) {
			scanned();
			step(20);
		}
	}

	@Test
	public void continuousScanCountsAndStoresWrongCodes() {
		PhpMutilScanActivity a = launch(PhpMutilScanActivity.class,
				intent(PhpMutilScanActivity.class, "ScanContinue", R.string.continuous_scan), j -> j.setLabel("A"));
		stepUntil(a, R.id.scan_total, "2");
		jni().setLabel("B");
		// B differs from the first code A, so it is counted as one wrong code and stored.
		stepUntil(a, R.id.error_count, "1");
		jni().setLabel(null);
		// A null label decodes nothing, and that counts as a stop.
		stepUntil(a, R.id.stop_times, "1");
		assertEquals("B", text(a, R.id.site_code));
		assertEquals("A", text(a, R.id.first_site_code));
		// The failed scan is not added to the total: 2 A + 1 B = 3.
		assertEquals("3", text(a, R.id.scan_total));
		assertEquals("1", text(a, R.id.error_count));
		List<ErrorCodeEntity> stored = ErrorCodeManager.getInstance(a).queryAll();
		assertEquals(1, stored.size());
		assertEquals("B", stored.get(0).getErrorCode());
		down(a, 67);
		// One key down with code 67 stops scanning once.
		assertEquals(1, jni().getScanStops());
	}

	@Test
	public void fiveSecondModeWaitsAndNoModeCountsNothing() {
		ActivityController<PhpMutilScanActivity> c = start(PhpMutilScanActivity.class,
				intent(PhpMutilScanActivity.class, "ScanContinue", R.string.continuous_scan5s));
		PhpMutilScanActivity a = c.get();
		// The first scan runs before any label is set and counts as a stop.
		stepUntil(a, R.id.stop_times, "1");
		jni().setLabel("A");
		// In 5 s mode the next scan starts 5000 ms after the last result. Nothing has started at
		// 4900 ms, and the second start comes at 5000 ms.
		step(4900);
		assertEquals(1, jni().getScanStarts());
		step(100);
		assertEquals(2, jni().getScanStarts());
		stepUntil(a, R.id.scan_total, "1");
		assertEquals("A", text(a, R.id.site_code));
		c.destroy(); // the restart queued by the last result must not scan once the scanner is on again
		jni().SetScannerOn();
		step(5000);
		assertEquals(2, jni().getScanStarts());
		// Without a ScanContinue extra, scans still show the code, but the total stays "0".
		a = start(PhpMutilScanActivity.class, null).get();
		jni().setLabel("A");
		stepUntil(a, R.id.site_code, "A");
		// One more 20 ms step lets any pending count update arrive before the check.
		step(20);
		assertEquals("0", text(a, R.id.scan_total));
	}

	@Test
	public void triggerModesShowHelpAndCode() throws Exception {
		// first, as mode 2's rescans would reach a later screen
		PhpKeyScanTrigerMode a = start(PhpKeyScanTrigerMode.class, null).get();
		// Without a mode extra there is no help text, and a scan with no label plays
		// scan_abnormal.
		assertEquals("", text(a, R.id.texthelp));
		down(a, 110);
		scanned();
		assertTrue(played(R.raw.scan_abnormal));
		String[] help = { "按扫描键出光", "松开扫描键灭光", "重新激发扫描" };
		for (int mode = 0; mode < 3; mode++) {
			a = start(PhpKeyScanTrigerMode.class,
					intent(PhpKeyScanTrigerMode.class, "mode", mode)).get();
			assertTrue(text(a, R.id.texthelp).contains(help[mode]));
			jni().setLabel("M" + mode);
			down(a, 110);
			scanned();
			assertEquals("M" + mode, text(a, R.id.code_edit));
			// mode 2 rescans after each result; mode 1 stops on key release
			assertEquals(mode == 2 ? 2 : 1, jni().getScanStarts());
			if (mode < 2) {
				up(a, 110);
				// Release stops the scanner as many times as the mode number: never in mode 0,
				// once in mode 1.
				assertEquals(mode, jni().getScanStops());
			}
		}
		assertTrue(played(R.raw.scan_normal_1));
	}

	@Test
	public void errorListShowsStoredCodesOrPrompt() {
		PhpLookErrorCodeActivity a = openList();
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_data_prompt).getVisibility());
		ErrorCodeEntity entity = new ErrorCodeEntity();
		entity.setErrorCode("X9");
		entity.setTime("2026-01-01 10:00:00");
		ErrorCodeManager.getInstance(a).insert(entity);
		a = openList();
		assertEquals(View.GONE, a.findViewById(R.id.no_data_prompt).getVisibility());
		ListView list = (ListView) a.findViewById(R.id.error_code_list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Rows are numbered from 0.
		assertEquals("0、", ((TextView) row.findViewById(R.id.number)).getText().toString());
		assertEquals("X9", ((TextView) row.findViewById(R.id.error_code)).getText().toString());
		assertEquals("2026-01-01 10:00:00", ((TextView) row.findViewById(R.id.scan_time)).getText().toString());
	}

	private static PhpLookErrorCodeActivity openList() {
		PhpLookErrorCodeActivity a = open(PhpLookErrorCodeActivity.class);
		ListView list = (ListView) a.findViewById(R.id.error_code_list);
		// Waits up to 100 × 50 ms = 5 s for the stored codes to load. idle() then delivers the
		// result to the list.
		for (int k = 0; k < 100 && list.getAdapter() == null; k++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt turns into a test failure rather than a silent early return.
				throw new AssertionError(e);
			}
			idle();
		}
		return a;
	}

	@Test
	public void selectScanHeadShowsTitleAndBack() {
		PhpSelectScanHeadActivity a = open(PhpSelectScanHeadActivity.class);
		assertEquals(a.getString(R.string.select_scan_head), text(a, R.id.title));
		click(a, R.id.back_btn);
		assertTrue(a.isFinishing());
	}
}
