package com.example.kcproapp.activity.property;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import norbeto.android.app.NorbetoJNI;

/** The switch screens of the custom function menu (PhpSystem_Function). */
@RunWith(RobolectricTestRunner.class)
public class SystemSwitchesTest {

	/**
	 * Compares against the text of the most recent toast only, so each check must follow the click
	 * that raised it.
	 */
	private static void assertToast(Activity a, int stringId) {
		assertEquals(a.getString(stringId), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeKeyIsDisabledEnabledAndReported() {
		Phpisable_homeActivity a = open(Phpisable_homeActivity.class);
		NorbetoJNI jni = NorbetoJNI.getInstance(a);
		// The first click disables the home key (status 0); the status button then reports the
		// stored state, not the last action.
		click(a, R.id.home_open_close_btn);
		assertEquals(0, jni.GetStatusHome_touch_screen());
		assertToast(a, R.string.close_home_status);
		click(a, R.id.home_status_btn);
		assertToast(a, R.string.close_home_status);
		click(a, R.id.home_open_close_btn);
		assertEquals(1, jni.GetStatusHome_touch_screen());
		click(a, R.id.home_status_btn);
		assertToast(a, R.string.open_home_status);
	}

	@Test
	public void dataLightsSwitchAndTellTheirState() {
		PhpData_lightActivity a = open(PhpData_lightActivity.class);
		NorbetoJNI jni = NorbetoJNI.getInstance(a);
		// A button's label names the action it will take next: open before the first click, close
		// after it.
		assertEquals(a.getString(R.string.open_wifi_light), text(a, R.id.wifi_light));
		click(a, R.id.wifi_light);
		assertEquals(1, jni.GetStatusWifiLed());
		assertToast(a, R.string.wifiledtrue);
		assertEquals(a.getString(R.string.close_wifi_light), text(a, R.id.wifi_light));
		click(a, R.id.wifi_light);
		assertEquals(0, jni.GetStatusWifiLed());
		assertToast(a, R.string.wifiledfalse);
		click(a, R.id.gprs_light);
		assertEquals(1, jni.GetStatusGsmLed());
		assertToast(a, R.string.gsmledtrue);
		assertEquals(a.getString(R.string.close_gprs_light), text(a, R.id.gprs_light));
	}

	@Test
	public void browserAndInputSwitchAreForbiddenAndAllowed() {
		PhpBrower_nputswitchActivity a = open(PhpBrower_nputswitchActivity.class);
		NorbetoJNI jni = NorbetoJNI.getInstance(a);
		// The browser starts allowed, so the first click forbids it (0) and the second allows it
		// again (1).
		click(a, R.id.brower);
		assertEquals(0, jni.GetStatusBrowser());
		assertToast(a, R.string.dis_browser);
		assertEquals(a.getString(R.string.open_browser), text(a, R.id.brower));
		click(a, R.id.brower);
		assertEquals(1, jni.GetStatusBrowser());
		assertToast(a, R.string.en_browser);
		// The input switch also starts on; one click turns it off and the label changes to offer
		// opening it.
		click(a, R.id.own_nputswitch);
		assertEquals(0, jni.GetStatusInputSwitch());
		assertToast(a, R.string.turnoff_inputswitch);
		assertEquals(a.getString(R.string.open_owner_typewriting), text(a, R.id.own_nputswitch));
	}

	@Test
	public void decompressesAndHidesShowsIcons() {
		PhpWar_photoActivity a = open(PhpWar_photoActivity.class);
		NorbetoJNI jni = NorbetoJNI.getInstance(a);
		// Decompression shows its toast but leaves the icon button's label at hide.
		click(a, R.id.decompression);
		assertToast(a, R.string.turnoff_jiaya);
		assertEquals(a.getString(R.string.hide_icon), text(a, R.id.show_hide_icon));
		// The icon button alternates: hide (0), then show (1).
		click(a, R.id.show_hide_icon);
		assertEquals(0, jni.GetStatusAppIcon());
		assertToast(a, R.string.hideicon);
		click(a, R.id.show_hide_icon);
		assertEquals(1, jni.GetStatusAppIcon());
		assertToast(a, R.string.showicon);
	}
}
