package com.example.kcproapp.activity;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.next;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.played;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.kcproapp.activity.hard.*;
import com.example.kcproapp.activity.property.*;
import com.example.kcproapp.service.KcproappService;
import com.norbeto.nfc.tagdetect.NFCTagWriteReadTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class StartMenusTest {

	private static void login(LoginActivity activity, String code) {
		((EditText) activity.findViewById(R.id.passid)).setText(code);
		click(activity, R.id.Login_btn);
	}

	@Test
	public void loginChecksTheTestCode() throws Exception {
		LoginActivity activity = open(LoginActivity.class);
		assertEquals(activity.getString(R.string.Login_test), text(activity, R.id.title));
		// The login screen starts the service as soon as it opens.
		assertEquals(KcproappService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		login(activity, "");
		assertEquals(activity.getString(R.string.identify_code), ShadowToast.getTextOfLatestToast());
		// An empty code gives the failure tone and a 500 ms vibration.
		assertTrue(played(R.raw.scan_abnormal));
		assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
		login(activity, "123456");
		assertEquals(activity.getString(R.string.identify_failure), ShadowToast.getTextOfLatestToast());
		// A wrong code clears the field and starts nothing.
		assertEquals("", text(activity, R.id.passid));
		assertNull(next(activity));
		// The accepted code opens the home page and finishes login.
		login(activity, "169852");
		assertEquals(HomePageActivity.class.getName(), next(activity));
		assertTrue(activity.isFinishing());

		activity = open(LoginActivity.class);
		// Back asks for confirmation instead of closing at once.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认要退出程序吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	/** Clicks the download button and waits for the worker's answer. */
	private static HomePageActivity download(int proxyPort, boolean back) throws Exception {
		// The local server's port is handed to the download through this property. The closed-port
		// case below relies on this to fail.
		System.setProperty("http.proxyPort", String.valueOf(proxyPort));
		HomePageActivity activity = open(HomePageActivity.class);
		activity.findViewById(R.id.kaicomjni_btn).performClick(); // the spinner shows before the worker starts
		if (back) {
			// Back is pressed while downloading, so the screen closes before the answer arrives.
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertEquals("正在下载......", shadowOf((ProgressDialog) spinner).getMessage().toString());
		// Polls for up to 100 × 50 ms = 5 s of real time for the worker, running its posted result
		// each round.
		for (int i = 0; i < 100 && spinner.isShowing(); i++) {
			Thread.sleep(50);
			idle();
		}
		return activity;
	}

	@Test
	public void homeOpensMenusAndRunsTheDownloadTest() throws Exception {
		// Port 0 picks a free port. The server answers every path with a small page.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] page = "<html>hao</html>".getBytes();
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		try {
			HomePageActivity activity = download(server.getAddress().getPort(), false);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(activity.getString(R.string.wlan_download_test), ((TextView) dialog.findViewById(R.id.version_info)).getText().toString());
			assertTrue(((TextView) dialog.findViewById(R.id.time_info)).getText().toString().matches("下载文件耗时：[0-9.]+秒"));
			download(server.getAddress().getPort(), true); // answered after the screen closed: no dialog
			// The latest dialog is still the spinner, so no result dialog was shown.
			assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		} finally {
			server.stop(0);
		}
		int closed;
		// Opened and closed straight away, to get a port with nothing listening.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		download(closed, false);
		assertEquals("下载失败，请重新下载！", ShadowToast.getTextOfLatestToast());

		HomePageActivity activity = open(HomePageActivity.class);
		click(activity, R.id.hard_btn);
		assertEquals(HardHomePageActivity.class.getName(), next(activity));
		click(activity, R.id.property_btn);
		assertEquals(PropertyHomePageActivity.class.getName(), next(activity));
		// Back on the home page goes to login instead of only closing.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(LoginActivity.class.getName(), next(activity));
		assertTrue(activity.isFinishing());
	}

	/** Taps the grid cell with that label and returns the screen it started. */
	private static String tap(Activity menu, int gridId, int label) {
		GridView grid = (GridView) menu.findViewById(gridId);
		String text = menu.getString(label);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Cells are found by their label text, so the test does not depend on grid order.
			if (text.equals(grid.getAdapter().getItem(i))) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				// Null when the tap started no screen.
				return next(menu);
			}
		}
		throw new AssertionError("no cell " + text);
	}

	private static void assertMenu(Activity menu, int gridId, int count, Object... labelAndScreen) {
		assertEquals(count, ((GridView) menu.findViewById(gridId)).getAdapter().getCount());
		// The arguments alternate: label string id, then the expected screen class.
		for (int i = 0; i < labelAndScreen.length; i += 2) {
			assertEquals(((Class<?>) labelAndScreen[i + 1]).getName(), tap(menu, gridId, (Integer) labelAndScreen[i]));
		}
	}

	@Test
	public void hardMenuOpensEachTest() {
		HardHomePageActivity menu = open(HardHomePageActivity.class);
		assertEquals(menu.getString(R.string.hard_test), text(menu, R.id.title));
		// 18 cells, of which 17 are checked here. The UHF cell is checked below because it opens
		// nothing on the default model.
		assertMenu(menu, R.id.hard_home_list, 18, R.string.Screen_Test, HhpScreen_TestActivity.class,
				R.string.synchro_time, HhpSynchroTimeActivity.class, R.string.soft_version, HhpSoftVersionActivity.class,
				R.string.machine_code, KcMachineCode.class, R.string.front_press, HhpPressKeyTestActivity.class,
				R.string.indicate_light, HhpIndLightTestActivity.class, R.string.shock_sound, HhpShockSoundActivity.class,
				R.string.Scan_data_Test, HhpScan_dataActivity.class, R.string.Module_Test, HhpModule_testActivity.class,
				R.string.gps_source, HhpGpsTestActivity.class, R.string.wdtinfo, HhpWdtinfoActivity.class,
				R.string.sim_detection, HhpSimTestActivity.class, R.string.Voice_Mike, HhpVoice_MikeActivity.class,
				R.string.CameraPhoto_Light, HhpCameraPhoto_LightActivity.class,
				R.string.Usb_Charge_Connection, HhpUsbCharge_ConnectionActivity.class,
				R.string.Reboot_Shutdown, HhpReboot_ShutdownActivity.class, R.string.NFC_card, NFCTagWriteReadTest.class);
		// On the default model the UHF cell starts nothing and shows a toast.
		assertNull(tap(menu, R.id.hard_home_list, R.string.uhf_test));
		assertEquals("抱歉，不支持该机型！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hardMenuFollowsTheModel() {
		// Each model maps the key-press and light cells to its own screens. 520S pairs the default
		// key screen with the K7 light screen.
		Object[][] models = { { "K7", HhpK7PressKeyTestActivity.class, HhpK7IndLightTestActivity.class },
				{ "K2", HhpK2PressKeyTestActivity.class, HhpK2IndLightTestActivity.class },
				{ "570", Hhp570PressKeyTestActivity.class, HhpIndLightTestActivity.class },
				{ "H8", HhpH8PressKeyTestActivity.class, HhpH8IndLightTestActivity.class },
				{ "520S", HhpPressKeyTestActivity.class, HhpK7IndLightTestActivity.class } };
		for (Object[] model : models) {
			// A fresh menu is opened for each model.
			ShadowBuild.setModel((String) model[0]);
			HardHomePageActivity menu = open(HardHomePageActivity.class);
			assertEquals(((Class<?>) model[1]).getName(), tap(menu, R.id.hard_home_list, R.string.front_press));
			assertEquals(((Class<?>) model[2]).getName(), tap(menu, R.id.hard_home_list, R.string.indicate_light));
		}
		// On model 520 the UHF cell opens its test screen.
		ShadowBuild.setModel("520");
		HardHomePageActivity menu = open(HardHomePageActivity.class);
		assertEquals(HhpUhfTestActivity.class.getName(), tap(menu, R.id.hard_home_list, R.string.uhf_test));
	}

	@Test
	public void propertyMenuOpensEachTest() {
		PropertyHomePageActivity menu = open(PropertyHomePageActivity.class);
		assertEquals(menu.getString(R.string.property_test), text(menu, R.id.title));
		// Nine cells, each opening its own screen.
		assertMenu(menu, R.id.property_home_list, 9, R.string.scan_header_setting, PhpScanHeaderTestActivity.class,
				R.string.gprs_module_testing, PhpGprsModuleActivity.class, R.string.vib_shock_test, PhpShockTestActivity.class,
				R.string.blue_module_testing, PhpBlueModuleActivity.class, R.string.scan_and_send, PhpScanSendActivity.class,
				R.string.custom_function, PhpSystem_Function.class, R.string.custom_otherfun, PhoCuntomOtherFun.class,
				R.string.ceshi_haodian, PhpHaoDianScanTest.class, R.string.ceshi_stohaodian, PhpStoHaoDianTest.class);
	}
}
