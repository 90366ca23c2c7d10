package cn.norbeto.apphide.engine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按包名保存一个开关（是否已隐藏/已加入白名单），保存在SharedPreferences中
 */
public class PreferencesHelper {
	/**
	 * Renaming this file loses every saved switch, since reads then find nothing and return false.
	 */
	private static final String PREFERENCES_NAME = "app_hide";
	private SharedPreferences preferences;

	public PreferencesHelper(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * @return 保存的值，从未写过时为false
	 */
	public boolean read(String pkg) {
		return preferences.getBoolean(pkg, false);
	}

	/**
	 * 同步写入（commit），返回时已经保存
	 */
	public void write(String pkg, boolean value) {
		preferences.edit().putBoolean(pkg, value).commit();
	}
}
