package com.example.kcproapp.activity.property;

import static com.example.kcproapp.TestSupport.click;
import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.next;
import static com.example.kcproapp.TestSupport.open;
import static com.example.kcproapp.TestSupport.start;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.activity.hard.HhpGprsTestActivity;
import com.example.kcproapp.activity.hard.HhpSimTestActivity;
import com.example.kcproapp.db.manager.LowPressMeasureManager;
import com.example.kcproapp.entity.NetWorkEntity;
import com.example.kcproapp.protocol.DataPackage;
import com.example.kcproapp.view.BaseDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kcproapp.stub.AdcDaemonStub;
import norbeto.android.app.NorbetoJNI;

/**
 * GPRS module screens, run against the server plus, where needed, an ADC daemon stub and a local
 * web server used as HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class GprsNetworkTest extends ServerScreens {
	private AdcDaemonStub adc;
	private HttpServer web;
	/**
	 * Counts the requests the web server received. Only the first one, at count 0, gets 200.
	 */
	private final AtomicInteger pages = new AtomicInteger();

	@After
	public void stopDevices() {
		// Only tests that call devices set these, and a test may null web after stopping it early.
		if (adc != null) {
			adc.stop();
		}
		if (web != null) {
			web.stop(0);
		}
		// the proxy stays set: a request still under way goes to the stopped 127.0.0.1 server
	}

	/** ADC daemon reading mV; web proxy answering 200 to the first page, 404 after. */
	private void devices(int mV) throws Exception {
		adc = bind(() -> AdcDaemonStub.start(AdcDaemonStub.DEFAULT_PORT));
		adc.setValue(mV);
		// Port 0 lets the system pick a free port, which is read back as the proxy port.
		web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		web.createContext("/", ex -> {
			// A length of -1 sends the status with no response body.
			ex.sendResponseHeaders(pages.getAndIncrement() == 0 ? 200 : 404, -1);
			ex.close();
		});
		web.start();
		// Only the proxy port is set here, and it stays set after the test.
		System.setProperty("http.proxyPort", "" + web.getAddress().getPort());
	}

	@Test
	public void gprsMenuOpensEachScreen() {
		PhpGprsModuleActivity a = open(PhpGprsModuleActivity.class);
		assertEquals(a.getString(R.string.gprs_module_testing), text(a, R.id.title));
		Class<?>[] screens = { HhpSimTestActivity.class, HhpGprsTestActivity.class,
				PhpGprsConnectionActivity.class, PhpDownLoadTestActivity.class,
				PhpLowPressNetWorkActivity.class, PhpScanSendMinActivity.class };
		GridView grid = (GridView) a.findViewById(R.id.scan_head_list);
		// The grid must hold exactly these six entries, in this order.
		assertEquals(screens.length, grid.getAdapter().getCount());
		for (int p = 0; p < screens.length; p++) {
			// Position and id are both p, and the item view is built fresh from the adapter.
			grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
			assertEquals(screens[p].getName(), next(a));
		}
	}

	@Test
	public void okSyncsTheClockWithTheServer() throws Exception {
		PhpGprsConnectionActivity a = open(PhpGprsConnectionActivity.class);
		assertEquals(a.getString(R.string.gprs_connection), text(a, R.id.title));
		click(a, R.id.ok_btn);
		waitFor(a::isFinishing);
		assertTrue(server.getReceivedStrings().contains("14  |83|900001|0000"));
		long set = Long.parseLong(NorbetoJNI.getInstance(a).getSystemTime());
		// The clock set through NorbetoJNI must be within 120000 ms (two minutes) of the host
		// clock.
		assertTrue(Math.abs(set - System.currentTimeMillis()) < 120000);
		assertEquals("同步成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void okKeyWithoutAnswerToastsAndStays() throws Exception {
		// With the server stopped, no answer arrives. The screen must toast, stay open and leave
		// the time unset (null).
		server.stop();
		PhpGprsConnectionActivity a = open(PhpGprsConnectionActivity.class);
		// Key up of the centre D-pad key starts the same request as the OK button.
		a.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		waitFor(() -> "请求失败,请检查网络!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertEquals(null, NorbetoJNI.getInstance(a).getSystemTime());
	}

	@Test
	public void timePackageIsAnsweredWithTheTime() throws Exception {
		// The same port 9658 is bound again later once the server stops. The reply is read as
		// exactly 26 bytes.
		try (Socket s = new Socket("127.0.0.1", 9658)) {
			s.getOutputStream().write(DataPackage.getUpdateTimePackage());
			byte[] reply = new byte[26];
			new DataInputStream(s.getInputStream()).readFully(reply);
			// ISO-8859-1 maps each byte to one char, so the prefix check works on the raw bytes.
			assertTrue(new String(reply, "ISO-8859-1").startsWith("21  |83|0000|"));
		}
	}

	@Test
	public void upgradeRecreatesTheTables() {
		LowPressMeasureManager store = LowPressMeasureManager.getInstance(RuntimeEnvironment.getApplication());
		store.insert(record(200));
		// Upgrading from version 1 to 2 drops the stored rows, including the one just inserted.
		store.onUpgrade(store.getSqliteDatabase(1), 1, 2);
		assertTrue(store.queryAll().isEmpty());
	}

	@Test
	public void heartbeatLoopCountsConnectionsAndFailures() throws Exception {
		ActivityController<PhpDownLoadTestActivity> c = start(PhpDownLoadTestActivity.class, null);
		PhpDownLoadTestActivity a = c.get();
		assertFalse(text(a, R.id.start_time).isEmpty());
		// Waiting for at least two connections shows that the loop repeats.
		waitFor(() -> num(a, R.id.connection_total) >= 2);
		assertEquals("0", text(a, R.id.failure_total));
		assertTrue(server.getReceivedStrings().contains("15  |11111111110000|"));
		assertFalse(text(a, R.id.end_time).isEmpty());
		server.stop();
		// This socket takes over the server's port and closes every connection unanswered. Each
		// heartbeat then connects but gets no reply, and counts as a failure.
		try (ServerSocket silent = bind(() -> new ServerSocket(9658, 50, InetAddress.getLoopbackAddress()))) {
			new Thread(() -> { // closes each connection unanswered
				try {
					while (true) {
						silent.accept().close();
					}
				} catch (IOException e) {
					// Closing silent at the end of the try block makes accept throw, which ends
					// this thread.
					return;
				}
			}).start();
			waitFor(() -> num(a, R.id.failure_total) >= 2);
		}
		int total = num(a, R.id.connection_total);
		a.findViewById(R.id.lookat).performClick();
		Intent look = shadowOf(a).getNextStartedActivity();
		assertEquals(PhpLookAtActivity.class.getName(), look.getComponent().getClassName());
		List<NetWorkEntity> records = look.getParcelableArrayListExtra(PhpLookAtActivity.LOOK_PARAMS);
		// The screen hands one record for every connection attempt, successes and failures alike.
		assertEquals(total, records.size());
		assertEquals(7, records.get(0).getRequestCode());
		assertEquals(250, records.get(total - 1).getRequestCode());
		c.destroy();
		// After destroy, the connection count must stop growing.
		stops(() -> num(a, R.id.connection_total));
	}

	@Test
	public void lowVoltageRunsRequestsAndStoresThem() throws Exception {
		devices(3600);
		PhpLowPressNetWorkActivity a = open(PhpLowPressNetWorkActivity.class);
		LowPressMeasureManager store = LowPressMeasureManager.getInstance(a);
		int before = store.queryAll().size();
		// The battery broadcast makes the screen start reading the ADC.
		a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		waitFor(() -> num(a, R.id.connection_total) >= 3);
		assertTrue(adc.getReceived().contains("ADCGET::0"));
		assertFalse(text(a, R.id.start_time).isEmpty());
		int total = num(a, R.id.connection_total);
		// Only the first page gets 200, so every later request fails: failures = total - 1.
		assertEquals(total - 1, num(a, R.id.failure_total));
		List<NetWorkEntity> rows = store.queryAll();
		assertEquals(before + total, rows.size());
		// New rows are appended after those stored before, in request order.
		assertEquals(200, rows.get(before).getRequestCode());
		assertEquals(404, rows.get(before + 1).getRequestCode());
		click(a, R.id.lookat);
		Intent look = shadowOf(a).getNextStartedActivity();
		assertEquals(PhpLookAtActivity.LOW_PRESS_TYPE, look.getStringExtra(PhpLookAtActivity.LOOK_TYPE));
	}

	@Test
	public void onlyAValidVoltageStartsAndAFailedRequestShowsItsError() throws Exception {
		// 6000 mV and 0 mV never start the test, while 5000 mV does.
		devices(6000);
		// With the web server gone, a request fails with a java.net exception, and that
		// exception's name heads the dialog title.
		web.stop(0);
		web = null;
		PhpLowPressNetWorkActivity a = open(PhpLowPressNetWorkActivity.class);
		a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		waitFor(() -> adc.getReceived().size() >= 3);
		adc.setValue(0);
		int asked = adc.getReceived().size();
		// Two more readings at 0 mV show the screen keeps polling without starting.
		waitFor(() -> adc.getReceived().size() >= asked + 2);
		idle();
		assertEquals("", text(a, R.id.start_time));
		adc.setValue(5000);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
		BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.getvTitle().getText().toString().startsWith("java.net."));
		assertEquals("", text(a, R.id.connection_total));
		dialog.findViewById(R.id.yes).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void adcReadingStopsWhenTheScreenClosesBeforeTheTest() throws Exception {
		devices(6000);
		ActivityController<PhpLowPressNetWorkActivity> c = start(PhpLowPressNetWorkActivity.class, null);
		c.get().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		// The broadcast is sent twice so that a repeated battery change is covered by the stop
		// check as well.
		c.get().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		waitFor(() -> adc.getReceived().size() >= 3);
		c.destroy();
		// Destroyed before any test starts, the screen must stop asking the ADC.
		stops(() -> adc.getReceived().size());
	}

	@Test
	public void lookAtListsStoredOrHandedRecords() throws Exception {
		LowPressMeasureManager store = LowPressMeasureManager.getInstance(RuntimeEnvironment.getApplication());
		store.insert(record(404));
		int rows = store.queryAll().size();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhpLookAtActivity.class);
		// A copy is used here, so LOOK_TYPE never reaches intent itself. The second start below
		// then carries only the handed list.
		PhpLookAtActivity a = start(PhpLookAtActivity.class, new Intent(intent)
				.putExtra(PhpLookAtActivity.LOOK_TYPE, PhpLookAtActivity.LOW_PRESS_TYPE)).get();
		assertEquals(a.getString(R.string.look_at), text(a, R.id.title));
		ListView list = (ListView) a.findViewById(R.id.data_list);
		// Stored records load in the background, so the test waits for the adapter.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(rows, list.getAdapter().getCount());
		assertEquals("404", row(list, rows - 1, R.id.back_code));
		ArrayList<NetWorkEntity> handed = new ArrayList<NetWorkEntity>();
		handed.add(record(200));
		a = start(PhpLookAtActivity.class, intent.putParcelableArrayListExtra(PhpLookAtActivity.LOOK_PARAMS, handed)).get();
		ListView handedList = (ListView) a.findViewById(R.id.data_list);
		assertEquals(1, handedList.getAdapter().getCount());
		// Rows are numbered from 0.
		assertEquals("0、", row(handedList, 0, R.id.number));
		assertEquals("200", row(handedList, 0, R.id.back_code));
		assertEquals("12-13 02:00:00", row(handedList, 0, R.id.time));
	}

	/**
	 * Only the code and the time are set, and the other fields keep their defaults.
	 */
	private static NetWorkEntity record(int code) {
		NetWorkEntity e = new NetWorkEntity();
		e.setRequestCode(code);
		e.setMeasureTime("12-13 02:00:00");
		return e;
	}

	private static String row(ListView list, int position, int id) {
		ListAdapter adapter = list.getAdapter();
		return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void networkTestOpensTheDownloadTest() {
		PhpNetWorkTestActivity a = open(PhpNetWorkTestActivity.class);
		assertEquals(a.getString(R.string.gprs_property_test), text(a, R.id.title));
		click(a, R.id.down_btn);
		assertEquals(PhpDownLoadTestActivity.class.getName(), next(a));
	}
}
