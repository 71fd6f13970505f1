/*
 * Holds the type name Android reports for a Wi-Fi network, matching what DeviceInfo.getNetworkName
 * returns.
 */
package cn.cmgame.sdk.util;

public final class NetworkType {
	public static final String WIFI = "WIFI";
}
