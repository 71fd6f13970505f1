package org.cocos2dx.lib;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

/**
 * Whether the launcher already holds the game's home-screen shortcut.
 */
public class ShortcutHelper {
	/**
	 * Only a launcher serving this authority answers; for any other, the method gives false.
	 */
	private static final Uri LAUNCHER_FAVORITES = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");

	/** Asks the launcher's favorites for a shortcut titled with the app's name. */
	public static boolean isShortcutInstalled() {
		Activity activity = CocosHelper.getActivity();
		// Matched by visible label, so any favorite with the same title counts.
		String title = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(LAUNCHER_FAVORITES, new String[] { "title" }, "title=?",
					new String[] { title }, null);
			return cursor != null && cursor.getCount() > 0;
		} catch (RuntimeException e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
