package com.example.kcproapp.activity.hard;

import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.view.BaseDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.net.BindException;

import kcproapp.stub.DataServerStub;
import norbeto.android.app.NorbetoJNI;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	private DataServerStub server;
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// The server is set only in tests that keep it running; stopping it frees 9658 for the
		// next test.
		if (server != null) {
			server.stop();
		}
	}

	/** The stand-in on 9658, waiting up to 10 s while a test running beside this one holds it. */
	private static DataServerStub server9658() throws Exception {
		for (int i = 0;; i++) {
			try {
				return DataServerStub.start(9658);
			} catch (BindException e) {
				// Gives up on the 51st BindException and rethrows it.
				if (i == 50) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	/** The result dialog's title once the time thread has answered (up to 5 s). */
	private static String resultDialog() throws InterruptedException {
		// Polls up to 50 × 100 ms while idling the main looper for the thread's posted result.
		for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof BaseDialog); i++) {
			Thread.sleep(100);
			idle();
		}
		return ((BaseDialog) ShadowDialog.getLatestDialog()).getvTitle().getText().toString();
	}

	@Test
	public void synchroTimeSetsTheServersTime() throws Exception {
		server = server9658();
		HhpSynchroTimeActivity a = open(HhpSynchroTimeActivity.class);
		assertEquals(a.getString(R.string.synchro_time_success), resultDialog());
		assertTrue(server.getReceivedStrings().stream().anyMatch(r -> r.startsWith("14  |83|")));
		// The library keeps the time it was given as millis in a string; two minutes of slack
		// covers the exchange.
		long set = Long.parseLong(NorbetoJNI.getInstance(a).getSystemTime());
		assertTrue(Math.abs(System.currentTimeMillis() - set) < 120000);
		((BaseDialog) ShadowDialog.getLatestDialog()).getvAccept().performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void synchroTimeWithoutServerFails() throws Exception {
		// Going through server9658 first waits out another test's hold on the port before leaving
		// it free.
		server9658().stop(); // nothing listens on 9658 now
		HhpSynchroTimeActivity a = open(HhpSynchroTimeActivity.class);
		assertEquals(a.getString(R.string.synchro_time_failure), resultDialog());
		// Null shows the library time is never set when the exchange fails.
		assertNull(NorbetoJNI.getInstance(a).getSystemTime());
	}

	@Test
	public void softVersionShowsDateAndName() {
		HhpSoftVersionActivity a = open(HhpSoftVersionActivity.class);
		assertTrue(text(a, R.id.software_time).matches(a.getString(R.string.publish_time) + "\\d{4}-\\d\\d-\\d\\d"));
		assertEquals(a.getString(R.string.cur_soft_version) + "1.0", text(a, R.id.software_info));
	}

	private Activity wdtinfo(String deviceId, int platform) {
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(deviceId);
		// Reset before setPlatform, so the platform given is the only library state the screen
		// sees.
		NorbetoJNI.reset();
		NorbetoJNI.getInstance(app).setPlatform(platform);
		Activity a = Robolectric.buildActivity(HhpWdtinfoActivity.class).setup().get();
		idle();
		return a;
	}

	/** A radio that is up, and tells its MAC, only 500 ms after it is switched on. */
	@Implements(WifiManager.class)
	public static class SlowRadio extends ShadowWifiManager {
		private long up;

		@Implementation
		protected boolean setWifiEnabled(boolean on) {
			// Up 500 ms after switching on; 0 when off, so every later call falls through to the
			// superclass.
			up = on ? SystemClock.uptimeMillis() + 500 : 0;
			return super.setWifiEnabled(on);
		}

		@Implementation
		protected int getWifiState() {
			return SystemClock.uptimeMillis() < up ? WifiManager.WIFI_STATE_ENABLING : super.getWifiState();
		}

		@Implementation
		protected WifiInfo getConnectionInfo() {
			// While starting, a fresh WifiInfo carries no MAC.
			return SystemClock.uptimeMillis() < up ? ShadowWifiInfo.newInstance() : super.getConnectionInfo();
		}
	}

	@Test
	@Config(shadows = SlowRadio.class)
	public void wdtinfoShowsAndChecksIds() {
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:33:44:55");
		WifiManager wifi = app.getSystemService(WifiManager.class);
		// The radio starts off, so the screen must switch it on and wait; it must be off again
		// afterwards.
		wifi.setWifiEnabled(false);
		WifiInfo info = wifi.getConnectionInfo();
		shadowOf(info).setMacAddress("66:77:88:99:AA:BB");
		shadowOf(wifi).setConnectionInfo(info);
		Activity a = wdtinfo("860000000000001", 0);
		assertEquals("IMEI/MEID码:\n860000000000001", text(a, R.id.wdt_imei_meid));
		assertEquals("BT_MAC地址:00:11:22:33:44:55", text(a, R.id.wdt_bluth_mac));
		assertEquals("WIFI_MAC地址:66:77:88:99:AA:BB", text(a, R.id.wdt_wifi_mac));
		assertTrue(text(a, R.id.rom_version).startsWith("Rom版本:"));
		assertEquals("IMEI/MEID码:正确\nROM版本：正确\n蓝牙Mac地址：正确\nWIFIMac地址：正确", text(a, R.id.wdt_result));
		assertFalse(wifi.isWifiEnabled());
		// With no MAC from the radio, only the WIFI line turns to 错误, and the radio is still
		// switched back off.
		shadowOf(info).setMacAddress(null); // no MAC from the radio
		shadowOf(wifi).setConnectionInfo(info);
		assertTrue(text(wdtinfo("860000000000001", 0), R.id.wdt_result).endsWith("WIFIMac地址：错误"));
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void wdtinfoImeiRulesByModelAndPlatform() {
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
		// Fourteen digits count as wrong on platform 0 but right on platform 5; a null device id
		// gives 无效！.
		assertTrue(text(wdtinfo("12345678901234", 0), R.id.wdt_result).startsWith("IMEI/MEID码:错误"));
		assertTrue(text(wdtinfo("12345678901234", 5), R.id.wdt_result).startsWith("IMEI/MEID码:正确"));
		assertTrue(text(wdtinfo(null, 0), R.id.wdt_result).startsWith("IMEI/MEID码:无效！"));
		// On model 570 the ids come from system properties even with a null device id, IMEI and
		// MEID on separate lines.
		ShadowBuild.setModel("570");
		ShadowSystemProperties.override("gsm.cenon.imei1", "860000000000001");
		ShadowSystemProperties.override("gsm.cenon.meid", "A0000000000001");
		Activity a = wdtinfo(null, 0);
		assertEquals("IMEI/MEID码:\n860000000000001\nA0000000000001", text(a, R.id.wdt_imei_meid));
		assertTrue(text(a, R.id.wdt_result).startsWith("IMEI/MEID码:正确"));
	}

	@Test
	public void simTestShowsSimAndCard() {
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		ShadowBuild.setModel("550"); // its card at /storage/sdcard1, absent here
		HhpSimTestActivity a = open(HhpSimTestActivity.class);
		assertEquals(a.getString(R.string.sim_detection), text(a, R.id.title));
		assertEquals(a.getString(R.string.sim_exists), text(a, R.id.sim_result));
		assertEquals(a.getString(R.string.sd_no), text(a, R.id.SD_result));
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// A new screen is opened, since the SIM state is read when the screen starts.
		assertEquals(a.getString(R.string.sim_not_exists), text(open(HhpSimTestActivity.class), R.id.sim_result));
	}

	@Test
	public void sdTestNeedsFilesOnTheCard() throws Exception {
		File card = new File("/mnt/sdcard2");
		// Records whether this test created the directory; only then can it be emptied for the
		// no-card check and removed, as an existing one may hold other files.
		boolean made = card.mkdirs();
		File probe = new File(card, "kcproapp_probe");
		probe.createNewFile();
		try {
			HhpSDTestActivity a = open(HhpSDTestActivity.class);
			assertEquals(a.getString(R.string.sd_test), text(a, R.id.title));
			assertEquals(a.getString(R.string.sd_yes), text(a, R.id.sim_result));
			probe.delete();
			if (made) {
				assertEquals(a.getString(R.string.sd_no), text(open(HhpSDTestActivity.class), R.id.sim_result));
			}
		} finally {
			probe.delete();
			if (made) {
				card.delete();
			}
		}
	}
}
