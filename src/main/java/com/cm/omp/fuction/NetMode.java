package com.cm.omp.fuction;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The net_mode of a request: WIFI, CMWAP or CMNET (by the mobile APN), OTHER, NIISNUll without an
 * active network, NOWM for a network that is neither Wi-Fi nor mobile.
 */
public class NetMode {
	/**
	 * The mobile APN is matched by lower-cased prefix, so "CMWAP" and "cmwap2" both give CMWAP; an
	 * APN with neither prefix gives OTHER.
	 */
	public static String WIFIorMOBILE(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return Constants.NIISNULL;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return Constants.WIFI;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return Constants.NOWM;
		}
		String apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
		if (apn.startsWith("cmwap")) {
			return Constants.CMWAP;
		}
		if (apn.startsWith("cmnet")) {
			return Constants.CMNET;
		}
		return Constants.OTHER;
	}
}
