/*
 * Stand-in for China Mobile's music SDK (com.cmsc.cmmusic, a vendor jar no registry serves): its
 * environment start succeeds on a connected China Mobile SIM (IMSI 46000, 46002, 46007).
 */
package com.cmsc.cmmusic.init;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Hashtable;

public class InitCmmInterface {
	public static Hashtable initCmmEnv(Context context) {
		Hashtable result = new Hashtable();
		if (!initCheck(context)) {
			result.put("code", "1");
			result.put("desc", "not a China Mobile SIM");
			return result;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			result.put("code", "2");
			result.put("desc", "no network");
			return result;
		}
		result.put("code", "0");
		result.put("desc", "ok");
		return result;
	}

	/** Whether the SIM is China Mobile's. */
	public static boolean initCheck(Context context) {
		String imsi = GetAppInfoInterface.rawImsi(context);
		return imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007");
	}
}
