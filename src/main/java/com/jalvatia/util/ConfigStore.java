/*
 * Reads and writes int and string settings in one private preferences file, jalvatia_config, kept
 * apart from the monitor's file.
 */
package com.jalvatia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings (the inner ad counters).
 */
public class ConfigStore {
	private final SharedPreferences preferences;

	public ConfigStore(Context context) {
		// This is not a singleton and uses the context it is given; every instance opens the same
		// file.
		preferences = context.getSharedPreferences("jalvatia_config", Context.MODE_PRIVATE);
	}

	public int getIntConfig(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public String getStringConfig(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void saveIntConfig(String key, int value) {
		// commit blocks until the value is written.
		preferences.edit().putInt(key, value).commit();
	}

	public void saveStringConfig(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
