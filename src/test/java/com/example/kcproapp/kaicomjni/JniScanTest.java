package com.example.kcproapp.kaicomjni;

import static com.example.kcproapp.ScanSupport.jni;
import static com.example.kcproapp.ScanSupport.launch;
import static com.example.kcproapp.ScanSupport.up;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JniScanTest {

	@Test
	public void scanTypeNamesTheEngine() {
		// names[m] is the text shown for scanner model m; model 3 shows an empty result.
		String[] names = { "SE955", "SE950", "SE4500", "" };
		for (int m = 0; m < names.length; m++) {
			// The lambda needs an effectively final copy of the loop index.
			final int model = m;
			JNIGetScanType a = launch(JNIGetScanType.class, null, j -> j.setScannerModel(model));
			assertEquals(names[m], text(a, R.id.common_result));
		}
	}

	@Test
	public void setScanParamScansAtOnceAndKey110Retriggers() {
		// Parameter 5 is passed in, yet afterwards the screen has set timeout 10 and parameter 0,
		// and one scan has already started.
		JNISetScanParam a = launch(JNISetScanParam.class, null, j -> j.SetScannerParameter(5));
		assertEquals(10, jni().getScannerTimerOut());
		assertEquals(0, jni().getScannerParameter());
		assertEquals(1, jni().getScanStarts());
		// Releasing key 110 starts a second scan.
		up(a, 110);
		assertEquals(2, jni().getScanStarts());
	}

	@Test
	public void scanKeysStartAndDelStops() {
		JNIScanOnOffTest a = open(JNIScanOnOffTest.class);
		assertEquals("按扫描键开始扫描，右功能键停止扫描", text(a, R.id.common_result));
		up(a, 102);
		assertEquals(1, jni().getScanStarts());
		// Key code 67 is KEYCODE_DEL; releasing it stops the scan.
		up(a, 67);
		assertEquals(1, jni().getScanStops());
	}
}
