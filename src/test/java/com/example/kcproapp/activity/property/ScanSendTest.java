package com.example.kcproapp.activity.property;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.next;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.played;
import static com.example.kcproapp.TestSupport.scanned;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.EditText;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.db.FilePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import norbeto.android.app.NorbetoJNI;

/**
 * Scan-and-send screens, upload settings and the soak tests, all run against the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanSendTest extends ServerScreens {

	@Test
	public void usetimeSendsAtOnceAndAMinuteAfterEachScan() throws Exception {
		// The screen opens with label 6900000000001 in front, so one scan has already completed.
		ActivityController<PhpScanSendMinActivity> c = scanning(PhpScanSendMinActivity.class, null, "6900000000001");
		PhpScanSendMinActivity a = c.get();
		assertEquals(a.getString(R.string.usetime), text(a, R.id.title));
		assertEquals("1", text(a, R.id.scan_total));
		assertEquals("6900000000001", text(a, R.id.site_code));
		waitFor(() -> "1".equals(text(a, R.id.send_total)));
		// The sent frame begins with this header and is 1024 chars long.
		String sent = sent("1019  |15|111111111100|").get(0);
		assertEquals(1024, sent.length());
		// 61000 ms is a minute plus margin after the scan, the point at which the next scan runs.
		after(61000);
		assertEquals("2", text(a, R.id.scan_total));
		waitFor(() -> "2".equals(text(a, R.id.send_total)));
		assertEquals(2, sent("1019  |").size());
		c.destroy(); // the rescan queued by the last scan must not send
		after(61000);
		// The real sleep gives the send thread time to run before the count is checked.
		Thread.sleep(300);
		assertEquals(2, sent("1019  |").size());
	}

	@Test
	public void usetimeCountsAFailedSendButNoEmptyScan() throws Exception {
		// With the server stopped, the failed send still counts in send_total.
		server.stop();
		PhpScanSendMinActivity a = open(PhpScanSendMinActivity.class);
		scanned();
		assertTrue(played(R.raw.scan_abnormal));
		waitFor(() -> "1".equals(text(a, R.id.send_total)));
		NorbetoJNI.getInstance(a).setLabel("6900000000001");
		after(61000);
		// The empty scan is not counted, and no counted rescan follows it within a minute.
		assertEquals("", text(a, R.id.scan_total));
	}

	@Test
	public void scanSendMenuSwitchesWlanAndOpensItsScreens() {
		PhpScanSendActivity a = open(PhpScanSendActivity.class);
		assertEquals(a.getString(R.string.scan_and_send), text(a, R.id.title));
		WifiManager wifi = (WifiManager) a.getSystemService(Context.WIFI_SERVICE);
		click(a, R.id.net_work_settings);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		wifi.setWifiEnabled(true);
		click(a, R.id.gprs_scan_send);
		assertFalse(wifi.isWifiEnabled());
		assertDetail(a, R.string.gprs_scan_send);
		click(a, R.id.wlan_scan_send);
		assertTrue(wifi.isWifiEnabled());
		assertDetail(a, R.string.wlan_scan_send);
		wifi.setWifiEnabled(false);
		click(a, R.id.wlan_scan_send5s);
		assertTrue(wifi.isWifiEnabled());
		assertDetail(a, R.string.scan_prompt);
		click(a, R.id.upload_time_settings);
		assertEquals(PhpUploadTimeSettingsActivity.class.getName(), next(a));
	}

	private static void assertDetail(Activity a, int title) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(PhpScanSendDetailActivity.class.getName(), intent.getComponent().getClassName());
		// -1 stands for an absent extra.
		assertEquals(title, intent.getIntExtra("scan_title", -1));
	}

	private static Intent detail(int title) {
		return new Intent(RuntimeEnvironment.getApplication(), PhpScanSendDetailActivity.class)
				.putExtra("scan_title", title);
	}

	@Test
	public void detailScansAndSendsInALoop() throws Exception {
		PhpScanSendDetailActivity a = scanning(PhpScanSendDetailActivity.class,
				detail(R.string.gprs_scan_send), "A1").get();
		assertEquals(a.getString(R.string.gprs_scan_send), text(a, R.id.title));
		NorbetoJNI jni = NorbetoJNI.getInstance(a);
		// each result starts the next scan, which reads the label in front when it decodes
		step(a, R.id.scan_total);
		int scans = num(a, R.id.scan_total);
		jni.setLabel("B2");
		step(a, R.id.scan_total);
		step(a, R.id.scan_total);
		jni.setLabel(null);
		step(a, R.id.scan_total);
		step(a, R.id.scan_total);
		assertEquals(scans + 4, num(a, R.id.scan_total));
		assertEquals("3", text(a, R.id.error_total));
		assertEquals("A1", text(a, R.id.first_input_code));
		assertEquals("B2", text(a, R.id.site_code));
		after(1000); // the network check starts the one send loop
		waitFor(() -> !sent("15  |11111111110000|").isEmpty());
		// After the real sleep, only one heartbeat frame may have been sent. A second loop would
		// add another.
		Thread.sleep(300);
		assertEquals(1, sent("15  |").size());
		waitFor(() -> {
			// Each poll advances the looper by 1000 ms so that the timed sends can run.
			after(1000);
			return num(a, R.id.send_total) >= 1;
		});
		assertEquals("0", text(a, R.id.send_failure_total));
		server.stop();
		waitFor(() -> {
			after(1000);
			return num(a, R.id.send_failure_total) >= 1;
		});
	}

	@Test
	public void timedDetailRescansEvery5sAndSendsACodeTableAfter100Scans() throws Exception {
		PhpScanSendDetailActivity a = scanning(PhpScanSendDetailActivity.class,
				detail(R.string.scan_prompt), "A1").get();
		assertEquals(a.getString(R.string.scan_prompt), text(a, R.id.title));
		ShadowVibrator vibrator = shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE));
		until(a, R.id.scan_total, "1");
		assertTrue(played(R.raw.scan_normal_1));
		// A good scan vibrates for 250 ms.
		assertEquals(250, vibrator.getMilliseconds());
		step(a, R.id.scan_total);
		// 4990 ms is just short of the 5 s rescan delay, so no new scan has happened yet.
		after(4990);
		assertEquals("2", text(a, R.id.scan_total));
		after(40); // the rescan at 5 s; its result shows 20 ms after it is decoded
		after(20);
		assertEquals("3", text(a, R.id.scan_total));
		until(a, R.id.scan_total, "100");
		// No code table is sent through scan 100. The 101st scan triggers it, as a frame of 1505
		// chars.
		assertTrue(sent("1500|").isEmpty());
		until(a, R.id.scan_total, "101");
		waitFor(() -> !sent("1500|12345678900000|").isEmpty());
		assertEquals(1505, sent("1500|").get(0).length());
	}

	@Test
	public void uploadTimeSavesOnlyANumber() {
		PhpUploadTimeSettingsActivity a = open(PhpUploadTimeSettingsActivity.class);
		assertEquals(a.getString(R.string.upload_time_settings), text(a, R.id.title));
		// The upload time defaults to "0".
		assertEquals("0", text(a, R.id.time_edit));
		EditText edit = (EditText) a.findViewById(R.id.time_edit);
		edit.setText("");
		click(a, R.id.save_btn);
		assertEquals(a.getString(R.string.edit_is_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		edit.setText("3");
		click(a, R.id.save_btn);
		assertEquals("3", FilePreference.getInstance(a).getUpLoadTime());
		assertEquals(a.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	/**
	 * The soak screens write their log here. soak deletes the file first, so each run reads only
	 * its own lines.
	 */
	private static final File LOG = new File("/mnt/sdcard/AnNengTest.txt");

	/**
	 * Runs a soak screen on label A1, then with sound and vibration off on an empty label; steps
	 * is how many results it takes a new label to show.
	 */
	private <T extends Activity> ActivityController<T> soak(Class<T> cls, int steps) throws Exception {
		// The directory may not exist where the tests run, so it is created first.
		LOG.getParentFile().mkdirs();
		LOG.delete();
		ActivityController<T> c = scanning(cls, null, "A1");
		T a = c.get();
		ShadowVibrator vibrator = shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE));
		assertTrue(text(a, R.id.startimeText).startsWith("开始时间:"));
		step(a, R.id.scan_sum);
		assertEquals("A1", text(a, R.id.first_code));
		assertTrue(played(R.raw.scan_normal_1));
		assertTrue(vibrator.isVibrating());
		int scans = num(a, R.id.scan_sum);
		// These two clicks turn sound and vibration off, as the asserts below check.
		click(a, R.id.checkBox1);
		click(a, R.id.checkBox2);
		NorbetoJNI.getInstance(a).setLabel(null);
		for (int i = 0; i < steps; i++) {
			step(a, R.id.scan_sum);
		}
		assertEquals(scans + steps, num(a, R.id.scan_sum));
		assertEquals("1", text(a, R.id.error_sum));
		assertFalse(played(R.raw.scan_abnormal));
		assertFalse(vibrator.isVibrating());
		// Voltage 3800 and level 80 must show up in the log lines checked by stopAndCheckLog.
		a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("voltage", 3800).putExtra("level", 80));
		return c;
	}

	/**
	 * Refuses an empty cycle time, destroys the screen (a failed send is not retried) and checks
	 * its log: start, battery and stop lines; a new run compares against its own first code.
	 */
	private static void stopAndCheckLog(ActivityController<?> c) throws Exception {
		((EditText) c.get().findViewById(R.id.cycle_time)).setText("");
		click(c.get(), R.id.butok);
		assertEquals(c.get().getString(R.string.edit_is_empty), ShadowToast.getTextOfLatestToast());
		// The totals are read before destroy, because the log's stop line is expected to hold
		// them.
		String counts = " 扫描总票数：" + text(c.get(), R.id.scan_sum) + " 错误数:" + text(c.get(), R.id.error_sum) + "\n";
		c.destroy();
		// After destroy, send_count must stop changing.
		stops(() -> num(c.get(), R.id.send_count));
		String log = new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8);
		LOG.delete();
		assertTrue(log.contains("\n开始时间："));
		assertTrue(log.contains("############3800##80##"));
		assertTrue(log.contains("3800停止时间："));
		assertTrue(log.contains(counts));
		// A new run on B2 takes B2 as its first code and starts with no errors.
		ActivityController<?> again = scanning(c.get().getClass(), null, "B2");
		step(again.get(), R.id.scan_sum);
		assertEquals("B2", text(again.get(), R.id.first_code));
		assertEquals("0", text(again.get(), R.id.error_sum));
		again.destroy();
	}

	@Test
	public void haoDianSoakSendsEvery60ScansAndRetriesAFailedSend() throws Exception {
		ActivityController<PhpHaoDianScanTest> c = soak(PhpHaoDianScanTest.class, 1);
		PhpHaoDianScanTest a = c.get();
		assertEquals("1", text(a, R.id.cycle_time));
		until(a, R.id.scan_sum, "60");
		assertEquals("", text(a, R.id.send_count));
		// The send at scan 60 shows only 820 ms later, not at once.
		after(820);
		assertEquals("1", text(a, R.id.send_count));
		waitFor(() -> !sent("750").isEmpty());
		// The frame is 755 chars long and starts with "750".
		assertEquals(755, sent("750").get(0).length());
		server.stop();
		until(a, R.id.scan_sum, "120");
		after(820);
		// With the server stopped, the failed send is retried, which takes the count to at least
		// 4.
		waitFor(() -> num(a, R.id.send_count) >= 4);
		((EditText) a.findViewById(R.id.cycle_time)).setText("3");
		click(a, R.id.butok);
		assertEquals(3, FilePreference.getInstance(a).getCycleTime());
		stopAndCheckLog(c);
	}

	@Test
	public void stoHaoDianSoakSendsEvery11Scans() throws Exception {
		ActivityController<PhpStoHaoDianTest> c = soak(PhpStoHaoDianTest.class, 2);
		PhpStoHaoDianTest a = c.get();
		until(a, R.id.scan_sum, "10");
		assertEquals("", text(a, R.id.send_count));
		step(a, R.id.scan_sum);
		// send_count appears only at the 11th scan, and it shows "0" at first.
		assertEquals("0", text(a, R.id.send_count));
		// The header has a NUL char right after "750".
		waitFor(() -> !sent("750\0|12345678900000|").isEmpty());
		until(a, R.id.scan_sum, "22");
		waitFor(() -> sent("750\0|").size() >= 2);
		server.stop();
		until(a, R.id.scan_sum, "33");
		waitFor(() -> num(a, R.id.send_count) >= 4);
		((EditText) a.findViewById(R.id.cycle_time)).setText("5");
		click(a, R.id.butok);
		// The cycle time is saved and read back as an int.
		assertEquals(5, FilePreference.getInstance(a).getCycleTime());
		stopAndCheckLog(c);
	}
}
