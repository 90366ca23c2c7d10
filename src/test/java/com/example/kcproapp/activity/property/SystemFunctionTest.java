package com.example.kcproapp.activity.property;

import static com.example.kcproapp.TestSupport.next;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.text;
import static com.example.kcproapp.kaicomjni.KaicomjniTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemFunctionTest {

	@Test
	public void labelsOpenTheirScreens() {
		PhpSystem_Function a = open(PhpSystem_Function.class);
		assertEquals(a.getString(R.string.custom_function), text(a, R.id.title));
		// labels[i] must open screens[i]; both arrays keep the same length and order.
		int[] labels = { R.string.apk_install, R.string.usb_testing, R.string.keys_awaken,
				R.string.scan_keys, R.string.war_photo, R.string.data_light, R.string.staus_down,
				R.string.update_lib, R.string.screen_clock_touch, R.string.brower_nputswitch,
				R.string.key_sound };
		Class<?>[] screens = { PhpApk_installActivity.class, PhpUsb_testingActivity.class,
				PhpKeys_awakenActivity.class, PhpScan_keysActivity.class, PhpWar_photoActivity.class,
				PhpData_lightActivity.class, PhpStaus_downActivity.class, PhpUpdate_libActivity.class,
				PhpScreen_lockActivity.class, PhpBrower_nputswitchActivity.class,
				PhpKey_soundActivity.class };
		for (int i = 0; i < labels.length; i++) {
			tap(a, R.id.property_home_list, labels[i]);
			assertEquals(screens[i].getName(), next(a));
		}
	}

	@Test
	public void disableHomeOnlyOnK7() {
		PhpSystem_Function a = open(PhpSystem_Function.class);
		tap(a, R.id.property_home_list, R.string.isable_home);
		// The default build model is not K7, so only a toast appears and no screen starts.
		assertEquals("抱歉，K7机型专用！", ShadowToast.getTextOfLatestToast());
		assertNull(next(a));
		// Once the model is K7, the same cell opens the screen.
		ShadowBuild.setModel("K7");
		tap(a, R.id.property_home_list, R.string.isable_home);
		assertEquals(Phpisable_homeActivity.class.getName(), next(a));
	}
}
