package com.example.kcproapp.activity.property;

import static com.example.kcproapp.TestSupport.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import norbeto.android.app.NorbetoJNI;

@RunWith(RobolectricTestRunner.class)
public class ShutDownTimeReceiverTest {

	@Test
	public void shutdownLogsVoltageExceptOnH8() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The receiver writes under /sdcard, so the directory must exist in the test environment.
		new File("/sdcard").mkdirs();
		File file = new File("/sdcard/file_shutdowntime.txt");
		NorbetoJNI.reset();
		NorbetoJNI jni = NorbetoJNI.getInstance(app);
		jni.setBatteryVoltage(3950);
		try {
			app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
			idle();
			String text = new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
			// The voltage is written immediately followed by a month-day time stamp, with no
			// separator in between.
			assertTrue(text.matches("\\D+3950\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
			// The battery sample is closed again after the voltage was read.
			assertFalse(jni.isBatterySampleOpen());
			// On model H8 the file written above is gone after the broadcast.
			ShadowBuild.setModel("H8");
			app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
			idle();
			assertFalse(file.exists());
		} finally {
			// Deleted even on failure, so a later run does not read an old log.
			file.delete();
		}
	}
}
