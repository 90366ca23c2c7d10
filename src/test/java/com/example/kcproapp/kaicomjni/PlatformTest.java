package com.example.kcproapp.kaicomjni;

import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import norbeto.android.app.NorbetoJNI;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	private static String shownFor(int platform) {
		// NorbetoJNI is one shared instance, so reset drops what earlier tests set before this
		// platform id applies.
		NorbetoJNI.reset();
		NorbetoJNI.getInstance(null).setPlatform(platform);
		JNIGetPlatform a = Robolectric.buildActivity(JNIGetPlatform.class).setup().get();
		idle();
		return text(a, R.id.common_result);
	}

	@Test
	public void platformOneIsWdt420ElseWdt585() {
		assertEquals("WDT420", shownFor(1));
		assertEquals("WDT585", shownFor(5));
	}
}
