package com.example.kcproapp.activity.hard;

import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

import norbeto.android.app.NorbetoJNI;

@RunWith(RobolectricTestRunner.class)
public class BatteryTest {

	private static <T extends Activity> T openAt(Class<T> cls, int mV) {
		NorbetoJNI.reset();
		NorbetoJNI.getInstance(null).setBatteryVoltage(mV);
		T a = Robolectric.buildActivity(cls).setup().get();
		idle();
		return a;
	}

	@Test
	public void batteryValueReadsTheLibrary() {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			// The library logs the voltage it was asked for on System.out, so stdout is captured
			// for the check after the try.
			assertEquals("4012mV", text(openAt(HhpBatteryValueActivity.class, 4012), R.id.sim_result));
		} finally {
			// Restored in finally so a failed assertion does not leave later tests writing into
			// the buffer.
			System.setOut(out);
		}
		assertTrue(log.toString().contains("AD= 4012"));
	}

	@Test
	public void adValueShowsBatteryAndLogsFullCharge() throws Exception {
		// The activity writes file_ad.txt under /sdcard; deleting it first means only this run's
		// write can be read back.
		new File("/sdcard").mkdirs();
		File file = new File("/sdcard/file_ad.txt");
		file.delete();
		Activity a = openAt(HhpGetAdValueActivity.class, 4012);
		assertEquals(a.getString(R.string.ad_sample_test), text(a, R.id.title));
		a.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100)
				.putExtra("voltage", 4200).putExtra("temperature", 285)
				.putExtra("status", BatteryManager.BATTERY_STATUS_FULL)
				.putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD));
		idle();
		// The temperature extra is in tenths of a degree, so 285 shows as 28.5℃; the last line
		// comes from the library voltage, not the broadcast.
		assertEquals("目前电量为100% --- 充满电\n标准接口电压为4200mV --- 状态良好\n温度为28.5℃\nKaicom接口电压4012mV",
				text(a, R.id.advalue));
		String written = new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
		// A full charge appends a timestamp of the form MM-dd HH:mm:ss at the end of the file.
		assertTrue(written.matches(".*\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		file.delete();
		// No voltage extra here, so it shows as 0mV; with the file deleted above, its absence
		// later shows a non-full battery writes nothing.
		a.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40)
				.putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING)
				.putExtra("health", BatteryManager.BATTERY_HEALTH_OVERHEAT));
		idle();
		assertTrue(text(a, R.id.advalue).startsWith("目前电量为40% --- 放电状态\n标准接口电压为0mV --- 电池过热"));
		assertFalse(file.exists());
	}
}
