/*
 * String constants holding the intent action names for the system Wi‑Fi and Bluetooth settings
 * screens, plus the system settings package name.
 */
package com.example.kcproapp.util;

/**
 * Android系统一些Action动作
 */
public class Action {

    // 无线网络——"android.settings.WIFI_SETTINGS"
    public static final String WLAN_ACTION = "android.settings.WIFI_SETTINGS";
    // 蓝牙——"android.settings.BLUETOOTH_SETTINGS"
    public static final String BLUETOOTH_ACTION = "android.settings.BLUETOOTH_SETTINGS";
    public static final String SYSTEM_SETTINGS_PACKAGE = "com.android.settings";
}
