package org.cocos2dx.lib;

/**
 * The game's own statistics: events go to the stats server when the engine allows it.
 */
public class StatisticsManager {
	private static String appId;
	private static String appKey;
	private static String channel;

	public static boolean isEnabled() {
		return NativeWrapper.nativeDataStatEnabled();
	}

	public static void init(String statsAppId, String statsAppKey, String statsChannel) {
		appId = statsAppId;
		appKey = statsAppKey;
		channel = statsChannel;
	}

	static boolean isStarted() {
		// Only the app id marks it started; init with a null id leaves events dropped.
		return appId != null;
	}

	/** One event's line: app id, key, channel, event, then key=value pairs. */
	static String line(String event, String params) {
		// Comma-joined without escaping, e.g. "id,key,ch,login,level=3;coins=50". A comma in a
		// value shifts the fields.
		return appId + "," + appKey + "," + channel + "," + event + "," + params;
	}
}
