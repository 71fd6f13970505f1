package org.cocos2dx.ShareKit;

import android.os.Handler;
import android.os.Looper;

/** Runs the Weibo share's toasts on the main thread. */
final class SinaWeiboHandler extends Handler {
	SinaWeiboHandler() {
		// Bound to the main looper, so a post from any thread runs there.
		super(Looper.getMainLooper());
	}
}
