package com.example.kcproapp.activity.hard;

import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UsbConnectionTest {

	@Test
	public void usbStateBroadcastTellsWhetherAHostIsConnected() {
		HhpUsbConnectionActivity a = open(HhpUsbConnectionActivity.class);
		// One open screen handles both states in turn, each with its own toast.
		for (boolean connected : new boolean[] { true, false }) {
			// The connection state is read from the broadcast's "connected" extra.
			a.sendBroadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", connected));
			idle();
			assertEquals(a.getString(connected ? R.string.usb_connection_success : R.string.usb_connection_failure),
					ShadowToast.getTextOfLatestToast());
		}
	}
}
