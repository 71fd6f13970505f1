/*
 * Holds private static APN name strings, a flag byte, a default code and telephony carrier content
 * URIs, plus one public mutable TEST_INFO string.
 */
package com.cmcc.omp.security;

import android.net.Uri;

public class APNSetting {
	private static String labwapApn = "labwap3";
	private static String cmwapApn = "cmwap";
	private static String cmnetApn = "cmnet";
	private static byte apnFlag = 0x02;
	public static String TEST_INFO = "";
	 private static Uri carriersUri = Uri.parse("content://telephony/carriers");
	    private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
	    private static int defaultCode = 40;
}
