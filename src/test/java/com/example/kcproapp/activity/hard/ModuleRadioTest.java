package com.example.kcproapp.activity.hard;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ModuleRadioTest {

	@Test
	public void wlanButtonSwitchesWifiAndShowsSignalOfConnectedNetwork() {
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Wifi starts off so the button has to switch it on.
		wm.setWifiEnabled(false);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// Network id 1 counts as connected; -1 later counts as none and brings the prompt back.
		shadowOf(info).setNetworkId(1);
		shadowOf(info).setRssi(-55);
		shadowOf(wm).setConnectionInfo(info);
		HhpWifiTestActivity a = open(HhpWifiTestActivity.class);
		assertEquals(a.getString(R.string.config_wifi_prompt), text(a, R.id.signal_strength));
		click(a, R.id.gprs_onoff);
		assertTrue(wm.isWifiEnabled());
		assertEquals("信号强度：-55dBm", text(a, R.id.signal_strength));
		shadowOf(info).setRssi(-70);
		// The RSSI broadcast makes the screen read the signal again.
		a.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
		idle();
		assertEquals("信号强度：-70dBm", text(a, R.id.signal_strength));
		shadowOf(info).setNetworkId(-1);
		a.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		idle();
		assertEquals(a.getString(R.string.config_wifi_prompt), text(a, R.id.signal_strength));
		click(a, R.id.gprs_onoff);
		assertFalse(wm.isWifiEnabled());
	}

	@Test
	public void gprsButtonSwitchesMobileDataAndShowsSignal() throws Exception {
		HhpGprsTestActivity a = open(HhpGprsTestActivity.class);
		assertEquals(a.getString(R.string.gprs_connection_prompt), text(a, R.id.signal_strength));
		TelephonyManager tm = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDataEnabled(false);
		// Requested permissions come from the manifest, so this fails if the entry is dropped.
		String[] asked = a.getPackageManager().getPackageInfo(a.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		assertTrue(Arrays.asList(asked).contains(Manifest.permission.MODIFY_PHONE_STATE)); // setDataEnabled needs it
		click(a, R.id.gprs_onoff);
		assertTrue(tm.isDataEnabled());
		click(a, R.id.gprs_onoff);
		assertFalse(tm.isDataEnabled());
		// rssi -73 dBm is 20 asu.
		shadowOf(tm).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(),
				new CellSignalStrengthGsm(-73, 0, Integer.MAX_VALUE), new CellSignalStrengthWcdma(),
				new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
		// The new strength reaches the screen through the main looper; asu is (dBm + 113) / 2, so
		// (-73 + 113) / 2 = 20.
		idle();
		assertEquals("信号强度：20 asu", text(a, R.id.signal_strength));
	}

	@Test
	public void gprsWithoutUsableSimShowsInvalidSim() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// An absent SIM replaces the connection prompt with the invalid-card text.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		HhpGprsTestActivity a = open(HhpGprsTestActivity.class);
		assertEquals(a.getString(R.string.sim_card_invaild), text(a, R.id.signal_strength));
	}
}
