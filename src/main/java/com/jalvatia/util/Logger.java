/*
 * Forwards debug and info lines to android.util.Log only after enableLogging(true). The switch is
 * one static flag shared by all callers.
 */
package com.jalvatia.util;

import android.util.Log;

/**
 * The SDK's log; silent unless enabled.
 */
public class Logger {
	private static boolean enabled = false;

	public static void enableLogging(boolean enable) {
		enabled = enable;
	}

	public static void d(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}
}
