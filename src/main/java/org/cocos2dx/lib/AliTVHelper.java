package org.cocos2dx.lib;

import java.lang.reflect.Method;

/**
 * Whether the game runs on an AliTV (YunOS) box: the system says its YunOS version.
 */
public class AliTVHelper {
	public static boolean isAliTV() {
		try {
			// SystemProperties is hidden, so it is reached by reflection. Any failure means not
			// AliTV.
			Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
			String version = (String) get.invoke(null, "ro.yunos.version");
			return version != null && version.length() > 0;
		} catch (Exception e) {
			return false;
		}
	}
}
