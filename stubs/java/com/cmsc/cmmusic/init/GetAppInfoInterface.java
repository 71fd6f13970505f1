/*
 * Stand-in for China Mobile's music SDK (com.cmsc.cmmusic): the app and device facts its requests
 * carry (the IMSI's MD5, the signing certificate's MD5, the app id of the manifest, the net mode).
 */
package com.cmsc.cmmusic.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GetAppInfoInterface {
	static String rawImsi(Context context) {
		try {
			String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getIMSI(Context context) {
		return md5(rawImsi(context).getBytes());
	}

	public static String getSign(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return info.signatures == null || info.signatures.length == 0 ? "" : md5(info.signatures[0].toByteArray());
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/** The app id of the manifest's meta-data appid (characters 6 to 23). */
	public static String getAppid(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			String appid = info.metaData == null ? null : info.metaData.getString("appid");
			return appid == null || appid.length() < 24 ? "" : appid.substring(6, 24);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** WIFI, CMWAP, CMNET or OTHER; NONE without a network. */
	public static String getNetMode(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null) {
			return "NONE";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		String apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
		return apn.startsWith("cmwap") ? "CMWAP" : apn.startsWith("cmnet") ? "CMNET" : "OTHER";
	}

	public static String getSDKVersion() {
		return "1.0.0";
	}
}
