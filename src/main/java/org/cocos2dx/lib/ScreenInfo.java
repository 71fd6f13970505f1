/*
 * Reads the activity's display metrics on each call.
 */
package org.cocos2dx.lib;

import android.util.DisplayMetrics;

/**
 * The game screen's size.
 */
public class ScreenInfo {
	private static DisplayMetrics metrics() {
		return CocosHelper.getActivity().getResources().getDisplayMetrics();
	}

	public static int getWidth() {
		return metrics().widthPixels;
	}

	public static int getHeight() {
		return metrics().heightPixels;
	}

	/** The screen's diagonal in inches. */
	public static float getPanelSizeInInch() {
		DisplayMetrics dm = metrics();
		// Pixels divided by dots per inch give inches; for example, 1080 px at 480 dpi is 2.25
		// inches. The diagonal then follows by Pythagoras.
		double width = dm.widthPixels / dm.xdpi;
		double height = dm.heightPixels / dm.ydpi;
		return (float) Math.sqrt(width * width + height * height);
	}
}
