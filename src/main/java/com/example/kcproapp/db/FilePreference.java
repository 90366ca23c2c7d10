/*
 * Stores a few app settings as key-value pairs in one private SharedPreferences file. Each setter
 * writes with commit(), and each getter returns a fixed default when the key is absent. Instances
 * from getInstance and from the public constructor all read the same file.
 */
package com.example.kcproapp.db;

import android.content.Context;
import android.content.SharedPreferences;

public class FilePreference {
	private static final String FILE_PREFERENCE_NAME = "file_name";
	private SharedPreferences preferences;
	/**
	 * Built on the first getInstance call from the Context passed then; later calls return it and
	 * ignore their argument.
	 */
	private static FilePreference preference = null;
	private static final String DECIMAL_POINT_SETTINGS="decimal_point";
	private static final String UPLOAD_TIME="upload_time";
	private static final String LASER_ON_TIME="laser_on_time";
	private static final String KEY_PRESS_COUNT="keypress_count";
	private static final String CYCLE_TIME="cycle_time";
	public FilePreference(Context context) {
		preferences = context.getSharedPreferences(FILE_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	public static FilePreference getInstance(Context context) {
		if (preference == null) {
			preference = new FilePreference(context);
		}
		return preference;
	}
	
	public void setDecimalPoint(int dicimal ){
		// commit() writes synchronously on the calling thread, and its boolean result is dropped
		// here.
		preferences.edit().putInt(DECIMAL_POINT_SETTINGS, dicimal).commit();
	}
	
	public int getDecimalPoint() {

		// -1 means no decimal setting has been saved yet.
		return preferences.getInt(DECIMAL_POINT_SETTINGS,-1);
	}
	
	public void setUpLoadTime(String upload_time){
		preferences.edit().putString(UPLOAD_TIME, upload_time).commit();
	}
	
	public String getUpLoadTime() {

		return preferences.getString(UPLOAD_TIME, "0");
	}
	
	public void setLaserOnTime(String laser_on_time){
		preferences.edit().putString(LASER_ON_TIME, laser_on_time).commit();
	}
	
	public void setKeyPressCount(int key_press_count){
		preferences.edit().putInt(KEY_PRESS_COUNT, key_press_count).commit();
	}
	
	public int getKeyPressCount(){
		return preferences.getInt(KEY_PRESS_COUNT, -1);
	}
	
	public void setCycleTime(int cycle_time){
		preferences.edit().putInt(CYCLE_TIME, cycle_time).commit();
	}
	public int getCycleTime(){
		// Unlike the other int getters, this one defaults to 1 rather than -1.
		return preferences.getInt(CYCLE_TIME, 1);
	}
	
	
	public String getLaserOnTime(){
		return preferences.getString(LASER_ON_TIME, "0");
	}
	
	
	public void saveShutDownTime(String time) {
		// The key is a literal rather than one of the constants above, and this class has no
		// getter for it.
		preferences.edit().putString("关机时间", time).commit();
		System.out.println("关机时间:" + time);
	}
}
