package cn.cmgame.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class DeviceInfo {
	/** The type name of the active network ("WIFI", "MOBILE"), or "" without one. */
	public static String getNetworkName() {
		// Needs NetworkInfoHelper.attach to have run; before that there is no app context.
		ConnectivityManager cm = (ConnectivityManager) NetworkInfoHelper.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}
}
