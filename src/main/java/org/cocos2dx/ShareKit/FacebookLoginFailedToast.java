/*
 * Runnable that shows a short "Login Failed!" toast over the game activity;
 * FacebookAuthListener.onFacebookError queues it.
 */
package org.cocos2dx.ShareKit;

import android.widget.Toast;

import org.cocos2dx.lib.CocosHelper;

final class FacebookLoginFailedToast implements Runnable {
	

	public final void run() {
		Toast.makeText(CocosHelper.getActivity(), "Login Failed!", Toast.LENGTH_SHORT).show();
	}

}
