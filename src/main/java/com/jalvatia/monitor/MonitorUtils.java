package com.jalvatia.monitor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;

public class MonitorUtils {
	/** Keeps the app's id and version for the market config file. */
	public static void initMonitorConfigs(Activity activity, String appId, String version) {
		// Stored in ScanConfig's preferences under the keys app and appv.
		ScanConfig config = ScanConfig.getInstance(activity);
		config.setString("app", appId);
		config.setString("appv", version);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network counts as not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** A download row's values; a null text is left out, so an update keeps it. */
	public static ContentValues getContentValues(Context context, String filename, String url, String name,
			int ranges, int status) {
		ContentValues values = new ContentValues();
		if (filename != null) {
			values.put("filename", filename);
		}
		if (url != null) {
			values.put("url", url);
		}
		if (name != null) {
			values.put("name", name);
		}
		// ranges and status are always written, so an update always sets both.
		values.put("ranges", ranges);
		values.put("status", status);
		return values;
	}

	/** Asks the system to install the APK. */
	public static void showInstallActivity(Context context, String apkPath, boolean newTask) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// Callers that are not an Activity need newTask, since the system requires
		// FLAG_ACTIVITY_NEW_TASK to start an activity from another context.
		if (newTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
