package com.example.kcproapp.activity.hard;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.next;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenMenuTest {

	@Test
	public void buttonsOpenTheFourScreenTests() {
		HhpScreen_TestActivity a = open(HhpScreen_TestActivity.class);
		assertEquals(a.getString(R.string.Screen_Test), text(a, R.id.title));
		// ids and screens are paired by index; each click must start the screen at the same
		// position.
		int[] ids = { R.id.Screen_LED_btn, R.id.Screen_BackLight_btn, R.id.Screen_Color_btn, R.id.Screen_Adjust_btn };
		Class<?>[] screens = { HhpLedActivity.class, HhpBackLightActivity.class, HhpScreenTestActivity.class,
				HhpScreenAdjust.class };
		for (int i = 0; i < ids.length; i++) {
			click(a, ids[i]);
			assertEquals(screens[i].getName(), next(a));
		}
	}
}
