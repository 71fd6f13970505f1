package org.cocos2dx.lib;

import android.app.Activity;

import com.tapjoy.OfferWall;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;

/**
 * Starts the analytics and the offer wall that the engine turns on.
 */
public class AnalyticsManager {
	private static boolean tapjoyEnabled = false;

	/** Reads the engine's switches. */
	public static void setUp() {
		// Must run before init; until it does, tapjoyEnabled stays false and init does nothing.
		tapjoyEnabled = NativeWrapper.nativeTapjoyEnabled();
	}

	/** Connects the offer wall and hands its point callbacks to the activity. */
	public static void init(Activity activity, String appId, String secret, TapjoyNotifier notifier,
			TapjoyEarnedPointsNotifier earnedNotifier) {
		if (tapjoyEnabled) {
			OfferWall.connect(activity, appId, secret);
			OfferWall.setEarnedPointsNotifier(earnedNotifier);
			TapPointsManager.setNotifier(notifier);
		}
	}
}
