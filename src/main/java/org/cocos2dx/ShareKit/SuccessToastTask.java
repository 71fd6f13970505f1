/*
 * Runnable that shows a short "Posted to Facebook Success!" toast over the game activity.
 */
package org.cocos2dx.ShareKit;

import android.widget.Toast;

import org.cocos2dx.lib.CocosHelper;

final class SuccessToastTask implements Runnable {
	public final void run() {
		Toast.makeText(CocosHelper.getActivity(), "Posted to Facebook Success!", Toast.LENGTH_SHORT).show();
	}
}
