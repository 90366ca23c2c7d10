package com.example.kcproapp.manager;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡状态
 */
public class SimCardManager {
	private static SimCardManager instance;
	private TelephonyManager telephonyManager;

	private SimCardManager(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static synchronized SimCardManager getInstance(Context context) {
		if (instance == null) {
			// Keeps only the application context, so the singleton never holds on to an activity.
			instance = new SimCardManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * SIM卡就绪时可用
	 */
	public boolean isCanUseSim() {
		// Any other state, including absent, locked or unknown, counts as unusable.
		return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
