package com.example.kcproapp.activity.property;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.next;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.provider.Settings;
import android.view.View;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.db.FilePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Menu and sub-screens of the Bluetooth module.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueModuleTest {

	@Test
	public void blueModuleMenuOpensItsScreens() {
		PhpBlueModuleActivity activity = open(PhpBlueModuleActivity.class);
		assertEquals(activity.getString(R.string.blue_module_testing), text(activity, R.id.title));
		View settings = activity.findViewById(R.id.blue_settings);
		// The settings entry is hidden, yet a direct click still opens the system Bluetooth
		// settings.
		assertEquals(View.GONE, settings.getVisibility());
		settings.performClick();
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// buttons[i] must open screens[i], so both arrays keep the same order and length.
		int[] buttons = { R.id.blue_mac, R.id.decimal_point, R.id.weight_test };
		Class<?>[] screens = { PhpBlueMac.class, PhpSetDecimalPointActivity.class, PhpBlueSettingsActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(activity, buttons[i]);
			assertEquals(screens[i].getName(), next(activity));
		}
	}

	@Test
	public void macShowsTheAdapterAddress() {
		// The screen must show the shadow adapter's address exactly as it is set here.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:AA:BB:CC");
		PhpBlueMac activity = open(PhpBlueMac.class);
		assertEquals("00:11:22:AA:BB:CC", text(activity, R.id.blue_mactext));
		click(activity, R.id.back_btn);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void decimalPointStoresTheChoice() {
		PhpSetDecimalPointActivity activity = open(PhpSetDecimalPointActivity.class);
		assertEquals(activity.getString(R.string.decimal_point), text(activity, R.id.title));
		FilePreference preference = FilePreference.getInstance(activity);
		// The clicks do not follow numeric order. Each assert then proves the stored value
		// changed, not just kept a default.
		int[] buttons = { R.id.select_two, R.id.select_three, R.id.select_one };
		int[] decimals = { 2, 3, 1 };
		for (int i = 0; i < buttons.length; i++) {
			click(activity, buttons[i]);
			assertEquals(decimals[i], preference.getDecimalPoint());
		}
	}
}
