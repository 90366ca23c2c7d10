package com.example.kcproapp.activity.property;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.next;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import norbeto.android.app.NorbetoJNI;

@RunWith(RobolectricTestRunner.class)
public class SystemControlTest {

	private static String toast() {
		// Throws NullPointerException when no toast has been shown yet.
		return ShadowToast.getTextOfLatestToast().toString();
	}

	/** On, off, on again; after each the status button reads the stand-in's state back. */
	private static void toggle(Activity a, int btn, int status, int onRes, int offRes, String label) {
		click(a, btn);
		assertEquals(a.getString(onRes), toast());
		click(a, btn);
		assertEquals(a.getString(offRes), toast());
		click(a, status);
		assertEquals(label + ": 关闭", toast());
		click(a, btn);
		click(a, status);
		assertEquals(label + ": 打开", toast());
	}

	@Test
	public void apkInstallManager() {
		PhpApk_installActivity a = open(PhpApk_installActivity.class);
		NorbetoJNI jni = NorbetoJNI.getInstance(a);
		toggle(a, R.id.apk_install, R.id.get_apk_install_staus, R.string.open_apk_install_staus,
				R.string.close_apk_install_staus, "APK安装状态");
		// cfgs[i] and toasts[i] belong together: successive clicks cycle the setting 0, 90, 10, 80
		// and wrap back to 0.
		int[] cfgs = { 0, 90, 10, 80, 0 };
		int[] toasts = { R.string.apk_install_recovery, R.string.apk_install_unbutton,
				R.string.apk_install_uncancel, R.string.apk_install_unfinish, R.string.apk_install_recovery };
		for (int i = 0; i < cfgs.length; i++) {
			// Set to -1 first so the check sees only the value this click wrote.
			jni.CfgInstallManager(-1);
			click(a, R.id.apk_install_isbtn);
			assertEquals(cfgs[i], jni.getInstallManagerCfg());
			assertEquals(a.getString(toasts[i]), toast());
		}
		// The first click only records the apk path; silent install opens with the second click.
		click(a, R.id.apk_install_silence);
		assertEquals(Environment.getExternalStorageDirectory() + "/a.apk", jni.getSilentInstallApk());
		assertFalse(jni.isSilentInstallOpen());
		click(a, R.id.apk_install_silence);
		assertTrue(jni.isSilentInstallOpen());
		assertEquals(a.getString(R.string.apk_install_silent_open), toast());
		click(a, R.id.apk_install_whitelist);
		assertEquals(PhpApk_whitelistActivity.class.getName(), next(a));
		click(a, R.id.apk_allow_install);
		assertEquals(PhpApk_allowApkInstall.class.getName(), next(a));
	}

	@Test
	public void usbDebugStatusBarScreenLockTouch() {
		PhpUsb_testingActivity usb = open(PhpUsb_testingActivity.class);
		toggle(usb, R.id.usb_testing, R.id.get_usb_test_staus, R.string.open_usb_test,
				R.string.close_usb_test, "USB调试状态");
		PhpStaus_downActivity bar = open(PhpStaus_downActivity.class);
		toggle(bar, R.id.staus_down, R.id.get_bar_staus, R.string.open_bar_staus,
				R.string.close_bar_staus, "状态栏下拉状态");
		PhpScreen_lockActivity lock = open(PhpScreen_lockActivity.class);
		toggle(lock, R.id.screen_clock, R.id.get_screen_clock_staus, R.string.open_screen_clock,
				R.string.close_screen_clock, "屏幕锁状态");
		toggle(lock, R.id.screen_touch, R.id.get_open_screen_touch_staus, R.string.open_screen_touch,
				R.string.close_screen_touch, "触摸屏状态");
		click(lock, R.id.back_btn);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void wakeSourceKeyToneAndUpdate() {
		PhpKeys_awakenActivity wake = open(PhpKeys_awakenActivity.class);
		NorbetoJNI jni = NorbetoJNI.getInstance(wake);
		// Two clicks are needed to reach any-key wake; the third goes back to the power key.
		click(wake, R.id.keys_awaken);
		click(wake, R.id.keys_awaken);
		assertEquals(wake.getString(R.string.any_keys_open), toast());
		click(wake, R.id.get_keys_open_staus);
		assertEquals("唤醒源状态: 任意键", toast());
		click(wake, R.id.keys_awaken);
		click(wake, R.id.get_keys_open_staus);
		assertEquals("唤醒源状态: 电源键", toast());

		PhpKey_soundActivity tone = open(PhpKey_soundActivity.class);
		click(tone, R.id.keysound_close);
		assertFalse(jni.isKeydownToneOn());
		assertEquals("按键音关闭", toast());
		click(tone, R.id.keysound_open);
		assertTrue(jni.isKeydownToneOn());

		PhpUpdate_libActivity lib = open(PhpUpdate_libActivity.class);
		// The version is set before the click, because the toast shows the value read at that
		// moment.
		jni.setLibVer("V2.3");
		click(lib, R.id.lib_version);
		assertEquals("V2.3", toast());
		click(lib, R.id.system_update);
		assertTrue(jni.isOtaUpdateRequested());
	}

	@Test
	public void scanKeys() {
		PhpScan_keysActivity a = open(PhpScan_keysActivity.class);
		NorbetoJNI jni = NorbetoJNI.getInstance(a);
		click(a, R.id.scan_message);
		assertTrue(jni.isScanMessageOn());
		assertEquals("扫描消息已打开", text(a, R.id.tv1));
		click(a, R.id.scan_message);
		assertFalse(jni.isScanMessageOn());
		// Turning on the first character also turns scan messages back on.
		click(a, R.id.TurnOnOffFirst_character);
		assertTrue(jni.isScanMessageOn() && jni.isFirstCharacterOn());
		click(a, R.id.scan_message_enter);
		assertTrue(jni.isScanMessageAddEnterOn());
		click(a, R.id.scan_add_tab);
		assertTrue(jni.isScanMessageAddTabOn());
		click(a, R.id.scan_model);
		assertTrue(jni.isDownScannerMessageOn());
		click(a, R.id.scan_model);
		assertFalse(jni.isDownScannerMessageOn());
		assertEquals("按键模式-松开光灭", text(a, R.id.tv1));
		// The extra is keyed by the action name itself; the first click sends true, the second
		// false.
		String action = "com.norbeto.enable.scannerMessage.removefirst";
		click(a, R.id.scan_delete_first);
		click(a, R.id.scan_delete_first);
		// Indexes 0 and 1 assume no earlier broadcast in this test.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(action, sent.get(0).getAction());
		assertTrue(sent.get(0).getBooleanExtra(action, false));
		assertFalse(sent.get(1).getBooleanExtra(action, true));
		assertEquals("扫描去除首字母已关闭", text(a, R.id.tv1));
	}

	@Test
	public void otherFunctionsText() {
		PhoCuntomOtherFun a = open(PhoCuntomOtherFun.class);
		String t = text(a, R.id.otherfun);
		// Only the first two and the last line of the text are checked.
		assertTrue(t.startsWith("1、物理按键解锁'Menu+*'键\n2、开机指示灯\n"));
		assertTrue(t.endsWith("6、无操作20s 屏幕变暗\n"));
		click(a, R.id.back_btn);
		assertTrue(a.isFinishing());
	}
}
