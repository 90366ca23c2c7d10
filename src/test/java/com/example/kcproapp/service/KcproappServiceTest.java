package com.example.kcproapp.service;

import static com.example.kcproapp.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KcproappServiceTest {
	/**
	 * Deleted after each test so the next run does not see this run's lines.
	 */
	private final File log = new File("/sdcard/battery.txt");

	@After
	public void tearDown() {
		log.delete();
	}

	private static void battery(Application app, int mV, int level) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("voltage", mV)
				.putExtra("level", level).putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING));
		idle();
	}

	@Test
	public void logsEachBatteryBroadcastAndClearsOnLowSpace() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Seeded with one line, so the first broadcast shows it appends rather than overwrites.
		new File("/sdcard").mkdirs();
		FileWriter old = new FileWriter(log);
		old.write("old\n");
		old.close();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File card = Environment.getExternalStorageDirectory();
		ShadowStatFs.registerStats(card, 100000, 100000, 100000); // 390 MB free
		Robolectric.buildService(KcproappService.class).create();
		battery(app, 4100, 80);
		List<String> lines = Files.readAllLines(log.toPath(), Charset.defaultCharset());
		assertEquals(2, lines.size());
		assertEquals("old", lines.get(0));
		// The appended line ends with a dd-dd hh:mm:ss time, then the voltage 4100 and the level
		// 80.
		assertTrue(lines.get(1).matches(".*\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\D+4100\\D+80"));
		// With little free space, the log is emptied before the write, so only the new line
		// remains.
		ShadowStatFs.registerStats(card, 100000, 1000, 1000); // 3.9 MB free
		battery(app, 3900, 60);
		lines = Files.readAllLines(log.toPath(), Charset.defaultCharset());
		assertEquals(1, lines.size());
		assertTrue(lines.get(0).matches(".*\\D3900\\D+60"));
	}
}
