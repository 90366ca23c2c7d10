package com.example.kcproapp.activity.hard;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.next;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UsbChargeTest {

	@Test
	public void menuOpensChargeAndConnection() {
		HhpUsbCharge_ConnectionActivity a = open(HhpUsbCharge_ConnectionActivity.class);
		assertEquals(a.getString(R.string.Usb_Charge_Connection), text(a, R.id.title));
		click(a, R.id.Charge_btn);
		// Each menu button starts its own screen.
		assertEquals(HhpUsbChargeActivity.class.getName(), next(a));
		click(a, R.id.Connection_btn);
		assertEquals(HhpUsbConnectionActivity.class.getName(), next(a));
	}

	@Test
	public void usbChargeShowsItsPrompts() {
		HhpUsbChargeActivity a = open(HhpUsbChargeActivity.class);
		assertEquals(a.getString(R.string.usb_charge), text(a, R.id.title));
		ArrayList<View> prompts = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the prompt, ignoring case;
		// exactly one may match.
		a.getWindow().getDecorView().findViewsWithText(prompts, a.getString(R.string.usb_charge_prompt), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, prompts.size());
		click(a, R.id.back_btn);
		assertTrue(a.isFinishing());
	}
}
