package com.example.kcproapp.activity.property;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Bluetooth on/off, discovery, and the list of found devices.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueSettingsTest {

	@Test
	public void toggleScanAndListFoundDevices() {
		PhpBlueSettingsActivity a = open(PhpBlueSettingsActivity.class);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The adapter starts disabled. The first toggle click then has to enable it, and the last
		// click has to disable it.
		shadowOf(adapter).setEnabled(false);
		click(a, R.id.blue_toggle);
		assertTrue(adapter.isEnabled());
		click(a, R.id.blue_scan);
		assertTrue(adapter.isDiscovering());
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("Scale");
		// Found devices arrive as a broadcast. idle() runs the main looper so the receiver can
		// fill the list.
		a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		idle();
		ListView list = (ListView) a.findViewById(R.id.blue_list);
		assertEquals(1, list.getAdapter().getCount());
		// Each list row is the device name, a newline, then the address.
		assertEquals("Scale\n00:11:22:33:44:55", list.getAdapter().getItem(0));
		click(a, R.id.blue_toggle);
		assertFalse(adapter.isEnabled());
	}
}
