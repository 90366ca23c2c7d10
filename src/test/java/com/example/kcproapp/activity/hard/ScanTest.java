package com.example.kcproapp.activity.hard;

import static com.example.kcproapp.ScanSupport.down;
import static com.example.kcproapp.ScanSupport.jni;
import static com.example.kcproapp.ScanSupport.launch;
import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.next;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.played;
import static com.example.kcproapp.TestSupport.scanned;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	@Test
	public void scanMenuOpensItsScreens() {
		HhpScan_dataActivity a = open(HhpScan_dataActivity.class);
		assertEquals(a.getString(R.string.Scan_data_Test), text(a, R.id.title));
		click(a, R.id.Scan_Trigger_btn);
		// next(a) names the activity that the click started.
		assertEquals(HhpScanTriggerActivity.class.getName(), next(a));
		click(a, R.id.Collect_Data_btn);
		assertEquals(HhpCollectDataActivity.class.getName(), next(a));
		click(a, R.id.Scan_Triger_Time_btn);
		assertEquals(HhpSetScanTrigerTimeActivity.class.getName(), next(a));
		click(a, R.id.back_btn);
		assertTrue(a.isFinishing());
	}

	@Test
	public void triggerKeysScanAndDelStepsThePrompts() {
		final HhpScanTriggerActivity a = open(HhpScanTriggerActivity.class);
		assertTrue(jni().isScannerOn());
		down(a, 110);
		// A second trigger during a running scan starts no new scan and only shows the testing
		// toast.
		down(a, 102); // pressed while the scan runs
		assertEquals(1, jni().getScanStarts());
		assertEquals(a.getString(R.string.testing), ShadowToast.getTextOfLatestToast());
		scanned();
		// Once the scan has ended, another trigger starts a second scan.
		down(a, 103);
		assertEquals(2, jni().getScanStarts());
		// The back button stays hidden until 67 has stepped through both prompts; a fourth 67
		// closes the screen.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.back_btn).getVisibility());
		down(a, 67);
		assertEquals(a.getString(R.string.leftscan_trigger_prompt), text(a, R.id.triggerText));
		down(a, 67);
		assertEquals(a.getString(R.string.rightscan_trigger_prompt), text(a, R.id.triggerText));
		down(a, 67);
		assertEquals(View.VISIBLE, a.findViewById(R.id.back_btn).getVisibility());
		assertFalse(a.isFinishing());
		down(a, 67);
		assertTrue(a.isFinishing());
	}

	@Test
	public void collectDataScansWithTonesAndAsksForPhoto() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a terminal's touch screen
		HhpCollectDataActivity a = open(HhpCollectDataActivity.class);
		assertEquals("库版本：1.0", text(a, R.id.scantype_text));
		jni().setLabel("6901234567892");
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 110)); // as the terminal sends it
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 110)); // again while it scans
		// The second press only shows the scanning toast and starts no second read.
		assertEquals(a.getString(R.string.scaning), ShadowToast.getTextOfLatestToast());
		scanned();
		assertEquals("6901234567892", text(a, R.id.scan_code_edit));
		assertTrue(played(R.raw.scan_normal_1));
		assertFalse(played(R.raw.scan_abnormal));
		// A null label is a failed read: the abnormal tone plays and the field keeps the last good
		// code.
		jni().setLabel(null);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 137));
		scanned();
		assertTrue(played(R.raw.scan_abnormal));
		assertEquals("6901234567892", text(a, R.id.scan_code_edit));
		click(a, R.id.button1);
		ShadowActivity.IntentForResult photo = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("android.media.action.STILL_IMAGE_CAMERA", photo.intent.getAction());
		// The photo is requested for a result with request code 202.
		assertEquals(202, photo.requestCode);
	}

	@Test
	public void engineSetupFollowsTheReportedEngine() {
		// Each engine id is paired by index with the text it must produce; 2 needs no setup and 7
		// is unknown, so its id is shown.
		int[] models = { 0, 3, 4, 6, 8, 2, 7 };
		String[] shown = { "扫描头类型：SE955", "扫描头类型：MDL2001", "扫描头类型：UE966", "扫描头N4313初始化成功",
				"扫描头EM1350初始化成功", "二维头不需要初始化 2", "未知扫描头 需要适配 ID:7" };
		for (int k = 0; k < models.length; k++) {
			final int model = models[k];
			HhpCollectDataActivity a = launch(HhpCollectDataActivity.class, null, j -> j.setmScanModel(model));
			long t = System.currentTimeMillis();
			// Setup must not block the click for 2 s; its result shows only after the main looper
			// has run for 5 s.
			click(a, R.id.button2);
			assertTrue(System.currentTimeMillis() - t < 2000); // the screen stays responsive
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
			assertEquals(shown[k], text(a, R.id.scantype_text));
			if (model == 3) {
				// Each engine gets its own settings: 3 sets parameter 0x88 to 50, and 6 sets menu
				// parameter AOSMPT to 20000.
				assertEquals(50, jni().GetScannerPara(0x88));
			} else if (model == 6) {
				assertEquals("20000", jni().getScannerMenuPara("AOSMPT"));
			}
		}
	}

	@Test
	public void n4313RefusingCommandsFails() {
		HhpCollectDataActivity a = launch(HhpCollectDataActivity.class, null, j -> {
			j.setmScanModel(6);
			j.setScannerMenuAnswer('\u0015'); // NAK
		});
		// A NAK answer to the menu command makes setup report failure rather than success.
		click(a, R.id.button2);
		assertEquals("扫描头N4313初始化失败请重试", text(a, R.id.scantype_text));
	}

	@Test
	public void laserTimeAcceptsOneToTwentyFive() {
		HhpSetScanTrigerTimeActivity a = open(HhpSetScanTrigerTimeActivity.class);
		EditText edit = (EditText) a.findViewById(R.id.laser_on_time_edit);
		// Empty input has its own literal message, non-numeric input gets edit_is_empty, and 0 and
		// 26 lie just outside the accepted 1 to 25.
		String[][] refused = { { "", "设置为空" }, { "1a", a.getString(R.string.edit_is_empty) },
				{ "0", a.getString(R.string.setfanwei) }, { "26", a.getString(R.string.setfanwei) } };
		for (String[] c : refused) {
			edit.setText(c[0]);
			click(a, R.id.save_button);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// No refused value reaches the scanner: the timeout is still 0.
		assertEquals(0, jni().getScannerTimerOut());
		assertFalse(a.isFinishing());
		edit.setText("25");
		click(a, R.id.save_button);
		assertEquals(25, jni().getScannerTimerOut());
		assertEquals(a.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void machineCodeIsSavedOnlyWhenValid() throws Exception {
		KcMachineCode a = open(KcMachineCode.class);
		// Back is refused until a valid code is saved.
		a.onBackPressed();
		assertFalse(a.isFinishing());
		EditText edit = (EditText) a.findViewById(R.id.machine_code2);
		// Fifteen digits is not enough on its own: some 15-digit codes fail a further check and
		// get their own message.
		String[][] refused = { { "", "内容不得为空" }, { "21051234567890", "机器唯一码为15位纯数字" },
				{ "21051234567890a", "机器唯一码为15位纯数字" }, { "200012345678901", "请扫描符合规则的唯一吗" },
				{ "410512345678901", "请扫描符合规则的唯一吗" } };
		for (String[] c : refused) {
			edit.setText(c[0]);
			click(a, R.id.save_btn);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// Every refusal plays the abnormal tone, and nothing is stored.
		assertTrue(played(R.raw.scan_abnormal));
		assertFalse(played(R.raw.scan_normal_1));
		assertEquals("", jni().GetMachineCode());
		assertFalse(a.isFinishing());
		edit.setText("210512345678901");
		click(a, R.id.save_btn);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(played(R.raw.scan_normal_1));
		assertEquals("210512345678901", jni().GetMachineCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void machineCodeShownOnOpeningAndFilledByScan() throws Exception {
		KcMachineCode a = launch(KcMachineCode.class, null, j -> j.SetMachineCode("210512345678901"));
		assertEquals("210512345678901", text(a, R.id.machine_code2));
		assertEquals("15", text(a, R.id.count));
		// A scan broadcast with no data is handled like a code of the wrong length.
		a.sendBroadcast(new Intent("com.android.receive_scan_action")); // no data
		idle();
		assertEquals("扫描长度不为15位，请重新输入", ShadowToast.getTextOfLatestToast());
		jni().setLabel("12345");
		down(a, 110);
		scanned();
		assertEquals("扫描长度不为15位，请重新输入", ShadowToast.getTextOfLatestToast());
		// A wrong-length scan leaves the shown code unchanged.
		assertEquals("210512345678901", text(a, R.id.machine_code2));
		jni().setLabel("310112345678901");
		// 103 triggers a scan here as well as 110.
		down(a, 103);
		scanned();
		assertEquals("310112345678901", text(a, R.id.machine_code2));
		assertTrue(played(R.raw.scan_normal_1));
	}
}
