package cn.norbeto.apphide;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.kcproapp.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.norbeto.apphide.engine.AppInfo;
import cn.norbeto.apphide.engine.AppInfoProvide;

@RunWith(RobolectricTestRunner.class)
public class HideAppsTest {
	public static final String PKG = "com.demo.scan";
	/**
	 * This is the path form used in the broadcasts: package, comma, activity class.
	 */
	static final String PATH = PKG + "," + PKG + ".Main";
	static final String LOGIN = "com.example.kcproapp.activity,com.example.kcproapp.activity.LoginActivity";

	/**
	 * The screen opened by openLoaded, kept so stopDots can quiet it afterwards.
	 */
	private static Activity last;

	/**
	 * The screen's loading-dots thread posts to the main looper for 20 s; its messages must not
	 * reach later tests, so the counter is set past its end and the handler made a no-op.
	 */
	@After
	public void after() throws Exception {
		stopDots();
	}

	public static void stopDots() throws Exception {
		if (last != null) {
			Field times = last.getClass().getDeclaredField("times");
			times.setAccessible(true);
			// Half of MAX_VALUE is far past the 20 s count, and the counter can still grow without
			// overflowing.
			times.setInt(last, Integer.MAX_VALUE / 2);
			Field handler = last.getClass().getDeclaredField("handler");
			handler.setAccessible(true);
			((Handler) handler.get(last)).removeCallbacksAndMessages(null);
			// A plain handler on the main looper, so later posts from the thread do nothing.
			handler.set(last, new Handler(Looper.getMainLooper()));
			// Cleared so a second call, or a test that opened no screen, does nothing.
			last = null;
		}
	}

	/** Installs a launchable app, then opens the screen and waits for its list to load. */
	public static ListView openLoaded(Class<? extends Activity> cls) throws InterruptedException {
		ComponentName c = new ComponentName(PKG, PKG + ".Main");
		// The app must be installed and also match MAIN/LAUNCHER to appear in the list.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, filter);
		Activity a = open(cls);
		last = a;
		ListView lv = a.findViewById(R.id.lv_apps);
		// Polls for up to 100 × 50 ms = 5 s of real time for the background load, running its
		// posted result each round.
		for (int i = 0; i < 100 && lv.getAdapter() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertNotNull(lv.getAdapter());
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
		return lv;
	}

	/** Taps the row of the demo app; returns its position. */
	public static int tap(ListView lv) {
		// The position is taken from the provider's order, which has to match the adapter's row
		// order.
		List<AppInfo> apps = AppInfoProvide.getAppInfos(lv.getContext());
		int pos = 0;
		// Assumes the demo app is listed; if it is not, get throws once pos passes the end.
		while (!apps.get(pos).getPackage_path().equals(PKG)) {
			pos++;
		}
		tapRow(lv, pos);
		return pos;
	}

	/** Taps the row at pos and lets the screen's delayed broadcasts go out. */
	static void tapRow(ListView lv, int pos) {
		// The id and the position are passed as the same value.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		later();
	}

	static void later() {
		// Moves the main looper clock on by one second, so delayed posts run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static List<Intent> sent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	static List<String> names(Intent i) {
		assertEquals("norbeto_app_show", i.getAction());
		return i.getStringArrayListExtra("activity_name");
	}

	static boolean dark(ListView lv, int pos) {
		// Reads a freshly built row, so it shows the adapter's current state. Hidden rows get this
		// translucent black.
		return ((ColorDrawable) lv.getAdapter().getView(pos, null, lv).getBackground()).getColor() == 0xaa000000;
	}

	@Test
	public void tapHidesAndShowsOneApp() throws Exception {
		ListView lv = openLoaded(HideApps.class);
		int pos = tap(lv);
		List<Intent> sent = sent();
		// One tap sends several broadcasts: index 0 shows these two paths (isDisable false), index
		// 1 hides, and index 3 shows the login screen. Index 2 is not checked.
		assertEquals(Arrays.asList(PATH, "com,dd"), names(sent.get(0)));
		assertFalse(sent.get(0).getBooleanExtra("isDisable", true));
		assertTrue(sent.get(1).getBooleanExtra("isDisable", false));
		assertEquals(Arrays.asList(LOGIN), names(sent.get(3)));
		assertFalse(sent.get(3).getBooleanExtra("isDisable", true));
		assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("隐藏图标:"));
		assertTrue(dark(lv, pos));
		tap(lv);
		assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("显示图标:"));
		assertFalse(dark(lv, pos));
	}

	@Test
	public void modelH8SendsOneBroadcast() throws Exception {
		// On model H8 a tap sends a single hide broadcast that names only the app.
		ShadowBuild.setModel("H8");
		ListView lv = openLoaded(HideApps.class);
		tap(lv);
		assertEquals(1, sent().size());
		assertEquals(Arrays.asList(PATH), names(sent().get(0)));
		assertTrue(sent().get(0).getBooleanExtra("isDisable", false));
	}

	@Test
	public void hideAllAndBack() throws Exception {
		ListView lv = openLoaded(HideApps.class);
		Activity a = (Activity) lv.getContext();
		click(a, R.id.bt_hide_all);
		List<String> all = names(sent().get(0));
		assertTrue(all.contains(PATH));
		assertFalse(all.contains(LOGIN));
		assertTrue(sent().get(0).getBooleanExtra("isDisable", false));
		assertEquals("隐藏所有应用", ShadowToast.getTextOfLatestToast());
		assertTrue(dark(lv, 0));
		// Lets the delayed broadcasts from hiding go out before showing all, so the show broadcast
		// lands at index 3.
		later();
		click(a, R.id.bt_hide_all);
		assertFalse(sent().get(3).getBooleanExtra("isDisable", true));
		assertEquals("显示所有应用", ShadowToast.getTextOfLatestToast());
		click(a, R.id.back_btn);
		assertTrue(a.isFinishing());
	}

	@Test
	public void hideApps550() throws Exception {
		ListView lv = openLoaded(HideApps550.class);
		int pos = tap(lv);
		// On HideApps550, each tap sends one broadcast that names only the tapped app.
		assertEquals(Arrays.asList(PATH), names(sent().get(0)));
		assertTrue(sent().get(0).getBooleanExtra("isDisable", false));
		tap(lv);
		assertEquals(Arrays.asList(PATH), names(sent().get(1)));
		assertFalse(sent().get(1).getBooleanExtra("isDisable", true));
		assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("显示图标:"));
		tapRow(lv, 1 - pos); // hides the other row; the app shown again stays shown
		assertFalse(names(sent().get(2)).contains(PATH));
		Activity a = (Activity) lv.getContext();
		click(a, R.id.back_btn);
		assertTrue(a.isFinishing());
	}
}
