package cn.cmgame.sdk.util;

/**
 * The SDK's identity, set when the billing SDK starts.
 */
public class BaseConstants {
	/**
	 * Static and null until assigned; reads before then see null.
	 */
	public static String appId;
	public static String channel;
	public static String deviceId;
	public static String randomCode;
	public static String encryptedImsi;
}
