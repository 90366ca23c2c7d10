/*
 * Reads the device's identity data, checks each piece and shows both the raw values and a
 * multi-line pass/fail summary. onCreate first reads the ROM display string and then the
 * IMEI/MEID, using one of three routes picked by model name. It grades that ID by length or digit
 * rules, then appends lines for the ROM, the Bluetooth MAC and the Wi-Fi MAC. WifiMac may switch
 * Wi-Fi on to read the address, and onCreate switches it off again if it was off before. All
 * results build up in one string in this fixed order, so the IMEI line must be set first, because
 * every later line appends to it.
 */
package com.example.kcproapp.activity.hard;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.view.BaseActivity;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norbeto.android.app.NorbetoJNI;

public class HhpWdtinfoActivity extends BaseActivity {

	private TextView romtext, imei_meid_text, bluth_mactext, wifi_mactext;
	private String wifi_mac, bluth_mac, romver, imei;
	private Button bt;
	Context Mcontext;
	private TextView check_result;
	private String result;
	/**
	 * Holds the two IDs returned by getIMEI on the model read that way: slot 0 comes from the
	 * default device ID and slot 1 from the per-slot fallbacks.
	 */
	private String[] imei_k7;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hhp_wdtinfo);
		Mcontext = this;
		romtext = (TextView) findViewById(R.id.rom_version);
		imei_meid_text = (TextView) findViewById(R.id.wdt_imei_meid);
		bluth_mactext = (TextView) findViewById(R.id.wdt_bluth_mac);
		wifi_mactext = (TextView) findViewById(R.id.wdt_wifi_mac);
		check_result = (TextView) findViewById(R.id.wdt_result);
		bt = (Button) findViewById(R.id.back_btn);

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		// ROM Version
		romver = Build.DISPLAY;
		// Matches zero or more digits across the whole string, so an empty string also passes. The
		// general branch below pairs it with an exact length of 15.
		Pattern pattern = Pattern.compile("[0-9]*");
		// IMEI code

		try {
			// Two models get special reads. One joins both slots from getIMEI, and the other joins
			// two system properties; in each case a newline separates the pair. Any exception
			// leaves imei null, which later shows as the invalid line.
			if (Build.MODEL.equals("K7")) {
				imei_k7 = getIMEI(Mcontext);
				imei = imei_k7[0];
				imei += "\n" + imei_k7[1];
				System.out.println("#########################33333imei:"
						+ imei);
			} else if (Build.MODEL.equals("570")) {
				imei = SystemProperties.get("gsm.cenon.imei1");
				imei += "\n" + SystemProperties.get("gsm.cenon.meid");
			} else {
				imei = tm.getDeviceId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (imei != null) {
			// When GetPlatform returns 5, the joined value only needs more than 13 characters.
			// Otherwise each of the two-value models checks both of its values on their own.
			if (NorbetoJNI.getInstance(this).GetPlatform() == 5) {
				if (imei.length() > 13) {
					result = "IMEI/MEID码:正确";
				} else {
					result = "IMEI/MEID码:错误";
				}

			} else {
				if (Build.MODEL.equals("K7")) {
					if (imei_k7[0] != null && imei_k7[1] != null) {
						if (imei_k7[0].length() > 13
								&& imei_k7[1].length() > 13) {
							result = "IMEI/MEID码:正确";
						} else {
							result = "IMEI/MEID码:错误";
						}
					} else {
						result = "IMEI/MEID码:错误";
					}
				} else if (Build.MODEL.equals("570")) {
					if (SystemProperties.get("gsm.cenon.imei1") != null
							&& SystemProperties.get("gsm.cenon.meid") != null) {
						if (SystemProperties.get("gsm.cenon.imei1")
								.length() > 13
								&& SystemProperties.get("gsm.cenon.meid")
										.length() > 13) {
							result = "IMEI/MEID码:正确";
						} else {
							result = "IMEI/MEID码:错误";
						}
					} else {
						result = "IMEI/MEID码:错误";
					}
				} else {

					Matcher imei_matcher = pattern.matcher(imei);
					boolean ib = imei_matcher.matches();

					// For example, a 15-digit ID passes, while a 14-digit ID, or one holding a
					// letter, fails.
					if (imei.length() == 15 && ib) {
						result = "IMEI/MEID码:正确";
					} else {
						result = "IMEI/MEID码:错误";
					}

				}
			}

		} else {
			// Every branch above sets result, so the appends below always start from an IMEI line.
			result = "IMEI/MEID码:无效！";
		}

		// Build.DISPLAY serves as the ROM version, and only a null value counts as wrong.
		if (romver != null) {

			result += "\nROM版本：正确";

		} else {
			result += "\nROM版本：错误";
		}

		bluth_mac = BluthMac();
		if (bluth_mac != null) {
			result += "\n蓝牙Mac地址：正确";
		} else {
			result += "\n蓝牙MAC地址：错误";
		}

		// WiFi is turned on to read the MAC when it was off, and switched off again afterwards.
		boolean wifiOn = wifi.isWifiEnabled();
		WifiMac();

		if (wifi_mac != null) {
			result += "\nWIFIMac地址：正确";
		} else {
			result += "\nWIFIMac地址：错误";
		}
		if (!wifiOn) {
			wifi.setWifiEnabled(false);
		}
		System.out.println("---------------------");
		romtext.setText("Rom版本:" + romver);
		imei_meid_text.setText("IMEI/MEID码:\n" + imei);
		wifi_mactext.setText("WIFI_MAC地址:" + wifi_mac);
		bluth_mactext.setText("BT_MAC地址:" + bluth_mac);
		System.out.println("=====================");

		if (!result.isEmpty()) {
			check_result.setText(result);
		}
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Gets the bluetooth Mac address
	 * 
	 * @return string
	 */
	private String BluthMac() {
		// Stays null when the device reports no Bluetooth adapter, and the summary then shows the
		// wrong line.
		String btMac = null;
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (mBluetoothAdapter != null) {
			btMac = mBluetoothAdapter.getAddress();
		}
		return btMac;
	}

	// 判断是否数字
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * Get the WIFI Mac address
	 * 
	 */
	private void WifiMac() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// 判断WIFI是否开启，未开启则先开启再读取
		if (wifi.isWifiEnabled()) {
			wifi_mac = wifi.getConnectionInfo().getMacAddress();
		} else {
			// Turning the radio on here is undone by onCreate only when it was off beforehand.
			wifi.setWifiEnabled(true);
			// The MAC is known only once the radio is up: wait for that, at most 3 s.
			for (int i = 0; i < 30 && wifi.getWifiState() != WifiManager.WIFI_STATE_ENABLED; i++) {
				SystemClock.sleep(100);
			}
			// If the radio is still not enabled after the wait, the address is read anyway.
			wifi_mac = wifi.getConnectionInfo().getMacAddress();
		}
	}

	// 获取IMEI码
	public static String[] getIMEI(Context context) {
		TelephonyManager tm;
		// Both entries start null, so any failed read leaves null in that slot.
		String[] imeis = new String[2];
		try {
			tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			imeis[0] = tm.getDeviceId();
			try {
				// First route for slot 1: it calls a hidden getDeviceId(int) overload with index
				// 1, and any reflection failure just clears the slot.
				Method method = tm.getClass().getDeclaredMethod("getDeviceId",
						new Class[] { int.class });
				method.setAccessible(true);
				imeis[1] = (String) method.invoke(tm, new Object[] { 1 });
			} catch (Exception e) {
				imeis[1] = null;
			}
			// Each later route runs only when slot 1 is still null or empty.
			if (imeis[1] == null || "".equals(imeis[1])) {
				try {
					// Second route: it asks an internal PhoneFactory for a per-slot service name
					// and reads the device ID from the TelephonyManager registered under that
					// name.
					Class<?> c = Class
							.forName("com.android.internal.telephony.PhoneFactory");
					Method m = c.getMethod("getServiceName", String.class,
							int.class);
					String spreadTmService = (String) m.invoke(c,
							Context.TELEPHONY_SERVICE, 1);
					imeis[1] = ((TelephonyManager) context
							.getSystemService(spreadTmService)).getDeviceId();
				} catch (Exception e) {
					imeis[1] = null;
				}
			}
			if (imeis[1] == null || "".equals(imeis[1])) {
				try {
					// Last route: it reads the SIM serial for index 1, so slot 1 may end up
					// holding a serial number rather than a device ID.
					Method addMethod2 = tm.getClass().getDeclaredMethod(
							"getSimSerialNumber", new Class[] { int.class });
					addMethod2.setAccessible(true);
					imeis[1] = (String) addMethod2.invoke(tm, 1);
				} catch (Exception e) {
					imeis[1] = null;
				}
			}
		} catch (IllegalArgumentException e2) {
		}
		return imeis;
	}
}
