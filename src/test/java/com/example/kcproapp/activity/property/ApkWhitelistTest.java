package com.example.kcproapp.activity.property;

import static cn.norbeto.apphide.HideAppsTest.PKG;
import static cn.norbeto.apphide.HideAppsTest.openLoaded;
import static cn.norbeto.apphide.HideAppsTest.tap;
import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.kcproapp.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.norbeto.apphide.HideAppsTest;
import cn.norbeto.apphide.engine.PreferencesHelper;

/**
 * Screens of the app whitelist: each change is sent as a broadcast, and the tests check it in the
 * application's sent broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkWhitelistTest {

	/**
	 * Runs after each test so that what HideAppsTest started does not carry into the next test.
	 */
	@After
	public void after() throws Exception {
		HideAppsTest.stopDots();
	}

	/**
	 * These are all the broadcasts the application sent during this test, in send order, so index
	 * 0 is the first.
	 */
	private static List<Intent> sent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	@Test
	public void tapTogglesWhitelist() throws Exception {
		ListView lv = openLoaded(PhpApk_whitelistActivity.class);
		tap(lv);
		assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("设置白名单:"));
		assertEquals("com.android.apk.premit_settings", sent().get(0).getAction());
		// The whitelist extra is a comma-terminated list. One package gives PKG followed by a
		// comma, and after the second tap it is empty.
		assertEquals(PKG + ",", sent().get(0).getStringExtra("pda_apk_premit"));
		assertEquals("on", sent().get(0).getStringExtra("pda_apk_premit_switch"));
		// The tap also stores the package's state in preferences, under the package name.
		assertTrue(new PreferencesHelper(lv.getContext()).read(PKG));
		// A second tap on the same row reverses the first one.
		tap(lv);
		assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("取消白名单:"));
		assertEquals("", sent().get(1).getStringExtra("pda_apk_premit"));
	}

	@Test
	public void allowInstallNeedsPackageName() {
		PhpApk_allowApkInstall a = open(PhpApk_allowApkInstall.class);
		// Saving with an empty package name must only toast. No broadcast may be sent.
		click(a, R.id.save);
		assertEquals("请输入包名", ShadowToast.getTextOfLatestToast());
		assertTrue(sent().isEmpty());
		((EditText) a.findViewById(R.id.package_name)).setText("com.demo.pos");
		click(a, R.id.save);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("com.android.apk.premit_settings", sent().get(0).getAction());
		// Here the name goes out as typed, with no trailing comma.
		assertEquals("com.demo.pos", sent().get(0).getStringExtra("pda_apk_premit"));
		assertEquals("on", sent().get(0).getStringExtra("pda_apk_premit_switch"));
	}
}
