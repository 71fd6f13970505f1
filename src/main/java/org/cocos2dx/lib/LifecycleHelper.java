package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Tells the engine when the game's activity becomes active and when the game ends.
 */
public class LifecycleHelper {
	private static Activity activity;

	public static void onCreate(Activity gameActivity) {
		activity = gameActivity;
	}

	/** The activity has started: the game is active. */
	public static void onStart() {
		// Before onCreate or after onDestroy, the engine is not told.
		if (activity != null) {
			NativeWrapper.nativeSetGameActived(true);
		}
	}

	/** The game ends. */
	public static void onTerminate() {
		if (activity != null) {
			NativeWrapper.nativeSetGameActived(false);
		}
	}

	public static void onDestroy() {
		// After this, onTerminate does nothing, so call onTerminate first.
		activity = null;
	}
}
