/*
 * Each of the three request callbacks writes one debug line under the SHKSinaWeibo tag: the
 * response on success, otherwise the error's message or the I/O exception; nothing is retried.
 */
package org.cocos2dx.ShareKit;

import android.util.Log;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/** The auto-follow's outcome, logged. */
final class FriendshipListener implements RequestListener {
	public final void onComplete(String response) {
		Log.d("SHKSinaWeibo", "followed: " + response);
	}

	public final void onError(WeiboException e) {
		Log.d("SHKSinaWeibo", "follow failed: " + e.getMessage());
	}

	public final void onIOException(IOException e) {
		Log.d("SHKSinaWeibo", "follow failed: " + e);
	}
}
