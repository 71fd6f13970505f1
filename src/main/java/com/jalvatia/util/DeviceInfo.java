/*
 * Gathers the device facts that ad requests report, from system settings, Build, the locale,
 * resources and the connectivity, Wi-Fi and telephony services. init must run before getInstance,
 * which otherwise returns null, and each call of init replaces the instance. Only the uid is read
 * once; every other value is read again on each call.
 */
package com.jalvatia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * What the ad requests tell of the device. Every text is non-null.
 */
public class DeviceInfo {
	private static DeviceInfo instance;

	private final Context context;
	private final String uid;

	private DeviceInfo(Context context) {
		this.context = context.getApplicationContext();
		String androidId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A missing Android id becomes an empty uid, so the check id can still be hashed.
		uid = androidId == null ? "" : androidId;
	}

	public static void init(Context context) {
		instance = new DeviceInfo(context);
	}

	public static DeviceInfo getInstance() {
		return instance;
	}

	public String getUid() {
		return uid;
	}

	/** The device's check id: the MD5 hex of its uid and model. */
	public String getChkID() {
		// For example, uid abc and model X1 are hashed as the text abcX1.
		return DeviceUtils.md5Hex(uid + Build.MODEL);
	}

	public String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public String getLanuage() {
		return Locale.getDefault().getLanguage();
	}

	public boolean IsPad() {
		return DeviceUtils.isTabletDevice(context);
	}

	public String getOSV() {
		return Build.VERSION.RELEASE;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getScreen() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Gives width x height in pixels, for example 720x1280.
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public int getOrientation() {
		// Configuration.ORIENTATION_PORTRAIT is 1 and ORIENTATION_LANDSCAPE is 2.
		return context.getResources().getConfiguration().orientation;
	}

	public float getDensity() {
		return context.getResources().getDisplayMetrics().density;
	}

	/** "wifi", "mobile" or "none". */
	public String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Any connected type other than Wi-Fi, Ethernet included, is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public String getMac() {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		// Colons are dropped, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff, and a missing Wi-Fi
		// service or connection info gives an empty text.
		return mac == null ? "" : mac.replace(":", "");
	}

	public String getOperator() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getNetworkOperator gives the MCC and MNC digits, and a null becomes an empty text.
		String operator = tm == null ? null : tm.getNetworkOperator();
		return operator == null ? "" : operator;
	}
}
