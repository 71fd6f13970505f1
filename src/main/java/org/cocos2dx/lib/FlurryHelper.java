package org.cocos2dx.lib;

import com.flurry.android.FlurryAgent;

import java.util.Hashtable;

/**
 * Flurry analytics, used when the engine turns it on.
 */
public class FlurryHelper {
	public static boolean isEnabled() {
		return NativeWrapper.nativeFlurryEnabled();
	}

	public static void logEvent(String event, Hashtable params) {
		// Logged even when disabled, so the log also shows events Flurry never got.
		CocosHelper.log("FlurryAPIWrapper", "logEvent(" + event + ", " + params + ")");
		if (isEnabled()) {
			FlurryAgent.logEvent(event, params);
		}
	}
}
