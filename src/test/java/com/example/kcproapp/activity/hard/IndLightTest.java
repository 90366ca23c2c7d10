package com.example.kcproapp.activity.hard;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.example.kcproapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;

import norbeto.android.app.NorbetoJNI;

@RunWith(RobolectricTestRunner.class)
public class IndLightTest {
	/**
	 * Fetched once; each open resets the library state before the screen starts.
	 */
	private final NorbetoJNI jni = NorbetoJNI.getInstance(null);

	private Activity open(Class<? extends Activity> cls, int platform) {
		NorbetoJNI.reset();
		jni.setPlatform(platform);
		Activity a = Robolectric.buildActivity(cls).setup().get();
		idle();
		return a;
	}

	/** Ticking the box drives the pin low (lit), unticking drives it high. */
	private void lights(Activity a, int box, int pin) {
		click(a, box);
		assertEquals(0, jni.getGPIOStatus(pin));
		click(a, box);
		assertEquals(1, jni.getGPIOStatus(pin));
	}

	@Test
	public void indLightPinsByPlatformAndModel() {
		Activity a = open(HhpIndLightTestActivity.class, 0);
		ArrayList<View> prompt = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(prompt, "勾选指示灯即点亮", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, prompt.size());
		// Pins by platform: 0 → 48, 2 → 51, 4 → 113, 5 → 144, 3 → 96, and model 570 moves platform
		// 3 to 144.
		lights(a, R.id.checkBox_lr, 48);
		lights(open(HhpIndLightTestActivity.class, 2), R.id.checkBox_lr, 51);
		lights(open(HhpIndLightTestActivity.class, 4), R.id.checkBox_lg, 113);
		lights(open(HhpIndLightTestActivity.class, 5), R.id.checkBox_lg, 144);
		lights(open(HhpIndLightTestActivity.class, 3), R.id.checkBox_lg, 96);
		ShadowBuild.setModel("570");
		lights(open(HhpIndLightTestActivity.class, 3), R.id.checkBox_lg, 144);
		// The first screen still answers after the others were opened.
		click(a, R.id.back_btn);
		assertTrue(a.isFinishing());
	}

	@Test
	public void k2AndK7Pins() {
		// In decimal these are 112, 51, 144 and 113; on platform 3 the K2 screen uses the right
		// green box.
		lights(open(HhpK2IndLightTestActivity.class, 0), R.id.checkBox_lg, 0x70);
		lights(open(HhpK2IndLightTestActivity.class, 2), R.id.checkBox_lr, 0x33);
		lights(open(HhpK2IndLightTestActivity.class, 3), R.id.checkBox_rg, 0x90);
		lights(open(HhpK2IndLightTestActivity.class, 4), R.id.checkBox_lg, 0x71);
		lights(open(HhpK7IndLightTestActivity.class, 0), R.id.checkBox_lg, 144);
	}

	@Test
	public void h8LedsAndTorch() {
		Activity a = open(HhpH8IndLightTestActivity.class, 0);
		lights(a, R.id.checkBox_lr, 48);
		// The torch goes through its own library call, not a GPIO pin.
		click(a, R.id.checkBox_torch);
		assertTrue(jni.isTorchOn());
		click(a, R.id.checkBox_torch);
		assertFalse(jni.isTorchOn());
	}
}
