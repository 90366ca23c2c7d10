package com.example.kcproapp.activity.property;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.db.FilePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlueModuleTest {

	@Test
	public void macShowsTheAdapterAddress() {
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
		int[] buttons = { R.id.select_two, R.id.select_three, R.id.select_one };
		int[] decimals = { 2, 3, 1 };
		for (int i = 0; i < buttons.length; i++) {
			click(activity, buttons[i]);
			assertEquals(decimals[i], preference.getDecimalPoint());
		}
	}
}
