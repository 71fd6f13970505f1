package cn.cmgame.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The SDK's resources, found by name in the host app: strings, styles (a '_' in the name stands
 * for the '.' of the style), drawables, and config values (strings read as "true"/"false").
 */
public final class ResourceUtil {
	private static int getId(String name, String type) {
		Context context = NetworkInfoHelper.getAppContext();
		// Looks names up in the host app's package; an unknown name gives 0. Needs
		// NetworkInfoHelper.attach to have run.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStringId(String name) {
		return getId(name, "string");
	}

	public static int getStyleId(String name) {
		// "Theme_Dialog" looks up the style "Theme.Dialog".
		return getId(name.replace('_', '.'), "style");
	}

	public static int getResourceId(String name) {
		return getId(name, "drawable");
	}

	public static Drawable getDrawable(String name) {
		return NetworkInfoHelper.getAppContext().getResources().getDrawable(getResourceId(name));
	}

	public static String getString(String name) {
		// An unknown name gives id 0, and getString(0) throws Resources.NotFoundException.
		return NetworkInfoHelper.getAppContext().getString(getStringId(name));
	}

	/** A message for a callback's onError. */
	public static String getMessage(String name) {
		return getString(name);
	}

	public static CharSequence getStringResource(String name) {
		return NetworkInfoHelper.getAppContext().getText(getStringId(name));
	}

	/** The config value of that name, or null when the app has none. */
	public static String getConfigValue(String name) {
		int id = getStringId(name);
		// Checks the id first, so a missing value gives null instead of that exception.
		return id == 0 ? null : getString(name);
	}
}
