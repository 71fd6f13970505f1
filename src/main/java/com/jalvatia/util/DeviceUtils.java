/*
 * Holds helpers the SDK shares: a manifest check for the download service, MD5 hex digests for the
 * request signature and the device's check id, and screen-size tests.
 */
package com.jalvatia.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {
	private static final String DOWNLOAD_SERVICE = "com.jalvatia.monitor.ArchiveMonitorDownloadService";

	/**
	 * Logs what the host app's manifest lacks: the download service that ad links start.
	 */
	public static void checkReceivers(Context context) {
		try {
			// getServiceInfo throws NameNotFoundException when the host manifest lacks the
			// component. Only then is a line logged, and only if logging is on.
			context.getPackageManager().getServiceInfo(new ComponentName(context, DOWNLOAD_SERVICE), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.i("Jalvatia", DOWNLOAD_SERVICE + " is not declared in AndroidManifest.xml; ad downloads won't start");
		}
	}

	/** The request signature "at": the MD5 hex of app id, check id and timestamp. */
	public static String getVerificationCode(String appId, String chkId, String timestamp) {
		// The three parts are joined with no separator before hashing, for example a1 + c2 + 99
		// hashes a1c299.
		return md5Hex(appId + chkId + timestamp);
	}

	static String md5Hex(String text) {
		try {
			// getBytes uses the platform's default charset, which is UTF-8 on Android.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns a signed byte such as -1 into 255, printed as ff, so 16 bytes
				// give 32 lowercase hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A large or extra-large screen. */
	public static boolean isTabletDevice(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// The mask keeps only the size bits, and LARGE and XLARGE are the values at or above
		// LARGE.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isHoneycombTablet(Context context) {
		// Honeycomb is API level 11.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && isTabletDevice(context);
	}
}
