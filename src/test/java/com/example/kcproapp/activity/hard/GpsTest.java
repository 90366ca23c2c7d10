package com.example.kcproapp.activity.hard;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.example.kcproapp.GpsStatusShadow;
import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsTest.ColdStartShadow.class)
public class GpsTest {

	/** Keeps the extra command, which the platform only hands to the system; refuses a null provider as it does. */
	@Implements(LocationManager.class)
	public static class ColdStartShadow extends GpsStatusShadow {
		/**
		 * Static so the test can read what the activity's manager was sent.
		 */
		static String command;
		static Bundle extras;

		@Implementation
		protected boolean sendExtraCommand(String provider, String command, Bundle extras) {
			ColdStartShadow.command = provider + ":" + command;
			ColdStartShadow.extras = extras;
			return true;
		}

		@Implementation
		protected Location getLastKnownLocation(String provider) {
			// A screen that lets a null provider reach this call fails here, as on a device.
			if (provider == null) {
				throw new IllegalArgumentException("invalid null provider");
			}
			return super.getLastKnownLocation(provider);
		}
	}

	@Test
	public void gpsShowsFixesAndNmea() throws Exception {
		// The activity writes both files under /mnt/sdcard.
		new File("/mnt/sdcard").mkdirs();
		HhpGpsTestActivity a = open(HhpGpsTestActivity.class);
		File nmeaFile = new File("/mnt/sdcard/gps_bdnmea.txt");
		File fixFile = new File("/mnt/sdcard/gps_bdlatlng.txt");
		try {
			assertEquals("GPS/BD定位中,请稍候...！", text(a, R.id.gps_result));
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(31.25);
			fix.setLongitude(121.5);
			shadowOf(a.getSystemService(LocationManager.class)).simulateLocation(fix);
			idle();
			assertEquals("31.25\n121.5", text(a, R.id.gps_result));
			// Latitude and longitude go on separate lines; the file adds a trailing newline.
			assertEquals("31.25\n121.5\n", new String(Files.readAllBytes(fixFile.toPath()), "UTF-8"));
			// SDK 35 no longer feeds the old NmeaListener, so the sentences go to it as the chip would.
			Field field = HhpGpsTestActivity.class.getDeclaredField("myNmeaListener");
			field.setAccessible(true);
			GpsStatus.NmeaListener nmea = (GpsStatus.NmeaListener) field.get(a);
			nmea.onNmeaReceived(0, "$GPGSV,1*70\r\n");
			nmea.onNmeaReceived(0, "$GPRMC,2*4B\r\n");
			// The screen shows the newest sentence first while the file keeps arrival order.
			assertEquals("$GPRMC,2*4B\r\n$GPGSV,1*70\r\n", text(a, R.id.gps_nmea));
			assertEquals("$GPGSV,1*70\r\n$GPRMC,2*4B\r\n", new String(Files.readAllBytes(nmeaFile.toPath()), "UTF-8"));
			for (int k = 0; k < 60; k++) {
				nmea.onNmeaReceived(0, "$GPGSV,1*70\r\n");
			}
			nmea.onNmeaReceived(0, "$GPRMC,2*4B\r\n");
			idle();
			// After 63 sentences the back button must still be on screen, so the NMEA text cannot
			// push it off.
			assertTrue(a.findViewById(R.id.back_btn).getGlobalVisibleRect(new Rect()));
			click(a, R.id.clear_gps);
			// Clearing sends delete_aiding_data to the gps provider with both the ephemeris and
			// utc flags set.
			assertEquals("gps:delete_aiding_data", ColdStartShadow.command);
			assertTrue(ColdStartShadow.extras.getBoolean("ephemeris") && ColdStartShadow.extras.getBoolean("utc"));
		} finally {
			nmeaFile.delete();
			fixFile.delete();
		}
	}

	@Test
	public void gpsOpensWithEveryProviderOff() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(false);
		// With every provider off the screen must still open on its waiting prompt rather than
		// throw.
		assertEquals("GPS/BD定位中,请稍候...！", text(open(HhpGpsTestActivity.class), R.id.gps_result));
	}
}
