package com.example.kcproapp.kaicomjni;

import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.next;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.activity.hard.HhpGetAdValueActivity;
import com.example.kcproapp.activity.hard.HhpRfidWhileRead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import norbeto.android.app.NorbetoJNI;

@RunWith(RobolectricTestRunner.class)
public class KaicomjniTest {

	/** Taps the grid cell that shows the label of labelRes. */
	public static void tap(Activity a, int gridId, int labelRes) {
		GridView grid = a.findViewById(gridId);
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView cell = (TextView) adapter.getView(i, null, grid);
			if (cell.getText().toString().equals(a.getString(labelRes))) {
				grid.performItemClick(cell, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no cell " + a.getString(labelRes));
	}

	@Test
	public void homeOpensScreensAndCallsLibrary() {
		KaicomjniHomePageActivity a = open(KaicomjniHomePageActivity.class);
		assertEquals(a.getString(R.string.jni_kaicomjni), text(a, R.id.title));
		// labels[i] must open screens[i]; both arrays keep the same length and order.
		int[] labels = { R.string.jni_gpioset, R.string.jni_getplatform, R.string.jni_scantype,
				R.string.jni_scantest, R.string.jni_scanset, R.string.jni_get_advalue, R.string.jni_rfidtest,
				R.string.jni_system_control };
		Class<?>[] screens = { JNISetGpio.class, JNIGetPlatform.class, JNIGetScanType.class,
				JNIScanOnOffTest.class, JNISetScanParam.class, HhpGetAdValueActivity.class,
				HhpRfidWhileRead.class, JNISystemControl.class };
		for (int i = 0; i < labels.length; i++) {
			tap(a, R.id.property_home_list, labels[i]);
			assertEquals(screens[i].getName(), next(a));
		}
		NorbetoJNI jni = NorbetoJNI.getInstance(a);
		// These cells start no screen; they change the library state checked below.
		tap(a, R.id.property_home_list, R.string.jni_random_touch);
		assertTrue(jni.isRandomTsEventOn());
		assertEquals(1, jni.getRandomTsEventTimeOut());
		tap(a, R.id.property_home_list, R.string.jni_set_onlycode);
		assertEquals("368456789111", jni.GetMachineCode());
		tap(a, R.id.property_home_list, R.string.jni_scanstate);
		// The scan-state cell starts no screen.
		assertNull(next(a));
	}

	@Test
	public void systemControlSwitches() {
		JNISystemControl a = open(JNISystemControl.class);
		NorbetoJNI jni = NorbetoJNI.getInstance(a);
		// Each off tap is paired with an on tap, so every check sees a value that this tap
		// changed.
		tap(a, R.id.gpio_listview, R.string.jni_apk_off);
		assertEquals(0, jni.GetStatusInstallManager());
		tap(a, R.id.gpio_listview, R.string.jni_apk_on);
		assertEquals(1, jni.GetStatusInstallManager());
		tap(a, R.id.gpio_listview, R.string.jni_debug_on);
		assertEquals(1, jni.GetStatusUSBDebug());
		tap(a, R.id.gpio_listview, R.string.jni_debug_off);
		assertEquals(0, jni.GetStatusUSBDebug());
		tap(a, R.id.gpio_listview, R.string.jni_notify_off);
		assertEquals(0, jni.GetStatusBarExpand());
		tap(a, R.id.gpio_listview, R.string.jni_notify_on);
		assertEquals(1, jni.GetStatusBarExpand());
	}
}
