package com.cmcc.omp.security;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the OMP client keeps between runs: the subscription's pid and the registration's session,
 * seed, key id and counter.
 */
public class CmccOmpSharedPreferences {
	private static SharedPreferences preferences() {
		return CmccOmpInit.appContext.getSharedPreferences("cmcc_omp", Context.MODE_PRIVATE);
	}

	private static String get(String key) {
		// Until InitOmpEnv has set appContext, every getter returns null instead of reading the
		// preferences.
		return CmccOmpInit.appContext == null ? null : preferences().getString(key, null);
	}

	static void save(String key, String value) {
		// Unlike get, this needs appContext set. commit writes before returning.
		preferences().edit().putString(key, value).commit();
	}

	public static String getPid() {
		return get("pid");
	}

	public static void savePid(String pid) {
		save("pid", pid);
	}

	public static String getCounter() {
		return get("counter");
	}

	public static String getKeyId() {
		return get("keyId");
	}

	public static String getSeed() {
		return get("seed");
	}

	public static String getSessionId() {
		return get("sessionId");
	}
}
