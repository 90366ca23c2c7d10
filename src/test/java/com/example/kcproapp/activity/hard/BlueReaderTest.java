package com.example.kcproapp.activity.hard;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.next;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.start;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.view.BaseDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import norbeto.android.app.NorbetoJNI;
import norbeto.android.app.NorbetoRfidJNI;

@RunWith(RobolectricTestRunner.class)
public class BlueReaderTest {

	/** An adapter that never turns on; it cuts the thread's 2 s retry wait short. */
	@Implements(BluetoothAdapter.class)
	public static class ShadowDeadAdapter extends ShadowBluetoothAdapter {
		@Implementation
		protected boolean enable() {
			// Only the calling thread's interrupt flag is set, so its next sleep throws at once.
			Thread.currentThread().interrupt();
			return false;
		}
	}

	private MediaPlayer beep;

	@Before
	public void setUp() {
		// Reader state lives in static fields of the library and would otherwise carry over
		// between tests.
		NorbetoRfidJNI.reset();
		// Every data source gets empty media info so the beep player can be prepared without real
		// audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Keeps the last player created, which the UHF test checks is playing after a scan.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> beep = player);
	}

	/** The one-button result dialog with this title, once the screen has answered. */
	private static BaseDialog result(Activity activity, int titleId) throws InterruptedException {
		// Polls up to 100 × 50 ms = 5 s; each idle runs main-looper work posted by the test
		// thread.
		for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof BaseDialog); i++) {
			Thread.sleep(50);
			idle();
		}
		BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(titleId), dialog.getvTitle().getText().toString());
		// A hidden cancel button is what marks the one-button form.
		assertEquals(View.GONE, dialog.getvCanncel().getVisibility());
		return dialog;
	}

	private static BaseDialog blueResult(Activity activity, int resultId) throws InterruptedException {
		BaseDialog dialog = result(activity, resultId);
		// The first dialog shown is the progress dialog, and it must be dismissed by the time the
		// result appears.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals(activity.getString(R.string.blue_testing), shadowOf(progress).getMessage().toString());
		assertFalse(progress.isShowing());
		return dialog;
	}

	@Test
	public void moduleMenuOpensTheModuleTests() {
		HhpModule_testActivity activity = open(HhpModule_testActivity.class);
		assertEquals(activity.getString(R.string.Module_Test), text(activity, R.id.title));
		int[] buttons = { R.id.Bluth_Module_btn, R.id.Wlan_Module_btn, R.id.Gprs_Module_btn };
		Class<?>[] screens = { HhpBlueTestActivity.class, HhpWifiTestActivity.class, HhpGprsTestActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(activity, buttons[i]);
			assertEquals(screens[i].getName(), next(activity));
		}
	}

	@Test
	public void bluetoothTestPasses() throws Exception {
		HhpBlueTestActivity activity = open(HhpBlueTestActivity.class);
		BaseDialog dialog = blueResult(activity, R.string.blue_scan_success);
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		dialog.getvAccept().performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(shadows = ShadowDeadAdapter.class)
	public void bluetoothTestFailsWhenTheAdapterStaysOff() throws Exception {
		HhpBlueTestActivity activity = open(HhpBlueTestActivity.class);
		// The menu key on the result dialog finishes the screen too; the event itself may be null.
		blueResult(activity, R.string.blue_scan_failure).onKeyDown(KeyEvent.KEYCODE_MENU, null);
		assertTrue(activity.isFinishing());
	}

	private static void key(Activity activity, int keyCode) {
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// Runs main-looper work posted up to 20 ms ahead, which the key handling relies on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	@Test
	public void hfReaderFindsTheTagOnTheOkKey() throws Exception {
		// The controller is kept so destroy can be shown to switch RFID off again.
		ActivityController<HhpRfidWhileRead> controller = start(HhpRfidWhileRead.class, null);
		HhpRfidWhileRead activity = controller.get();
		NorbetoJNI jni = NorbetoJNI.getInstance(activity);
		assertTrue(jni.isRfidOn());
		jni.setRfidTag("E0040150A1B2C3D4");
		key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("卡号：E0040150A1B2C3D4", text(activity, R.id.tag_id));
		BaseDialog dialog = result(activity, R.string.rfid_testok);
		dialog.getvAccept().performClick();
		assertFalse(dialog.isShowing());
		controller.destroy();
		assertFalse(jni.isRfidOn());
	}

	@Test
	public void hfReaderKeysAndEmptyField() throws Exception {
		HhpRfidWhileRead activity = open(HhpRfidWhileRead.class);
		NorbetoJNI.getInstance(activity).setRfidTag("E004");
		// KEYCODE_A is not a read key: nothing is shown and no dialog opens.
		key(activity, KeyEvent.KEYCODE_A);
		assertEquals("", text(activity, R.id.tag_id));
		assertNull(ShadowDialog.getLatestDialog());
		// R1 reads like the OK key; a null tag shows 空 and gives the failure dialog.
		NorbetoJNI.getInstance(activity).setRfidTag(null);
		key(activity, KeyEvent.KEYCODE_BUTTON_R1);
		assertEquals("卡号：空", text(activity, R.id.tag_id));
		result(activity, R.string.rfid_testfial);
	}

	private static String typeAndClick(Activity activity, int field, String value, int button) {
		((EditText) activity.findViewById(field)).setText(value);
		click(activity, button);
		return text(activity, R.id.cmdresult);
	}

	@Test
	public void uhfScanWriteAndReadBack() {
		// Each 16-bit word prints as four hex digits: 0x3000, 1 … 7 become 3000 0001 … 0007, 32
		// characters.
		NorbetoRfidJNI.setTag(new int[] { 0x3000, 1, 2, 3, 4, 5, 6, 7 });
		ActivityController<HhpUhfTestActivity> controller = start(HhpUhfTestActivity.class, null);
		HhpUhfTestActivity activity = controller.get();
		assertEquals(activity.getString(R.string.uhf_test), text(activity, R.id.title));
		click(activity, R.id.openuhf);
		assertEquals("设备打开成功", text(activity, R.id.cmdresult));
		click(activity, R.id.scanuhf);
		assertEquals("30000001000200030004000500060007", text(activity, R.id.scanresult));
		assertEquals("标签选中成功", text(activity, R.id.cmdresult));
		assertTrue(beep.isPlaying());
		String epc = "111122223333444455556666777788AA";
		// Write takes the EPC from the scan field; reading back after clearing it shows the reader
		// kept the value.
		assertEquals("数据写入成功", typeAndClick(activity, R.id.scanresult, epc, R.id.writeuhf));
		typeAndClick(activity, R.id.scanresult, "", R.id.readuhf);
		assertEquals(epc, text(activity, R.id.scanresult));
		// Pausing alone must close the reader.
		controller.pause();
		assertFalse(NorbetoRfidJNI.isReaderOn());
	}

	@Test
	public void uhfPowerAndModemThreshold() {
		HhpUhfTestActivity activity = open(HhpUhfTestActivity.class);
		click(activity, R.id.openuhf);
		click(activity, R.id.pa_read);
		assertEquals("26", text(activity, R.id.pa));
		// Power is kept in hundredths: "28.5" is stored as 2850, while 26 reads back as "26".
		assertEquals("Pa设置成功", typeAndClick(activity, R.id.pa, "28.5", R.id.pa_write));
		assertEquals(2850, NorbetoRfidJNI.getPaPower());
		NorbetoRfidJNI.setModemThreshold(0x1f);
		click(activity, R.id.modem_read);
		// The threshold shows as four lowercase hex digits: 0x1f is "001f", and "0a20" is parsed
		// back as hex 0x0a20.
		assertEquals("001f", text(activity, R.id.modem));
		assertEquals("Modem设置成功", typeAndClick(activity, R.id.modem, "0a20", R.id.modem_write));
		assertEquals(0x0a20, NorbetoRfidJNI.getModemThreshold());
	}
}
