/*
 * Wraps one private preferences file behind a lazily made singleton, read and written by key. Each
 * write commits before it returns.
 */
package com.jalvatia.monitor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The monitor's stored settings: the scan switch and the app's id and version.
 */
public class ScanConfig {
	private static ScanConfig instance;
	private final SharedPreferences preferences;

	private ScanConfig(Context context) {
		// Built from the application context, so the shared instance holds no activity.
		preferences = context.getApplicationContext().getSharedPreferences("jalvatia_scan", Context.MODE_PRIVATE);
	}

	public static synchronized ScanConfig getInstance(Context context) {
		if (instance == null) {
			instance = new ScanConfig(context);
		}
		return instance;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		// commit writes to disk on the calling thread and blocks until it is done.
		preferences.edit().putBoolean(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void setString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
