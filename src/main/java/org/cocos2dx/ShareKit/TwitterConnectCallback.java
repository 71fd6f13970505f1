/*
 * Reports the outcome of a Twitter connection as long toasts; onConnected ignores its argument and
 * reads the screen name from the shared ShareData client, falling back to "No Name" when it is
 * empty.
 */
package org.cocos2dx.ShareKit;

import android.widget.Toast;

import org.cocos2dx.lib.CocosHelper;

final class TwitterConnectCallback implements TwitterCallback {

	@Override
	public final void onConnectFailed() {
		Toast.makeText(CocosHelper.getActivity(), "Twitter connection failed", Toast.LENGTH_LONG).show();
	}
	
	@Override
	public final void onConnected(String username) {
		String screenName = ShareData.sharer.getScreenName();
		if (screenName.equals("")) {
			screenName = "No Name";
		}
		Toast.makeText(CocosHelper.getActivity(), "Connected to Twitter as " + screenName, Toast.LENGTH_LONG).show();
	}
}
