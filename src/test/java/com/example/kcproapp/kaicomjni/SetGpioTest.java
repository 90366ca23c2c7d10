package com.example.kcproapp.kaicomjni;

import static com.example.kcproapp.TestSupport.open;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ListAdapter;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import norbeto.android.app.NorbetoJNI;

@RunWith(RobolectricTestRunner.class)
public class SetGpioTest {

	@Test
	public void eachLabelSwitchesItsPin() {
		JNISetGpio a = open(JNISetGpio.class);
		GridView grid = a.findViewById(R.id.gpio_listview);
		ListAdapter adapter = grid.getAdapter();
		// There are two grid items per pin, in this order. Item i drives pins[i / 2], writing i %
		// 2: item 3 sets pin 80 to 1.
		int[] pins = { 48, 80, 64, 16, 32 };
		assertEquals(pins.length * 2, adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			grid.performItemClick(adapter.getView(i, null, grid), i, i);
			assertEquals(i % 2, NorbetoJNI.getInstance(a).getGPIOStatus(pins[i / 2]));
		}
	}
}
