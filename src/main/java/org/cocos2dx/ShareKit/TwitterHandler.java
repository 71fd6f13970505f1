/*
 * Shows a share's outcome on the main looper. Message 0 shows a short toast with the Weibo success
 * string, and any other value runs TwitterShareFailedToast directly on this thread.
 */
package org.cocos2dx.ShareKit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import org.cocos2dx.FishGame.R;
import org.cocos2dx.lib.CocosHelper;

/**
 * The post's outcome: 0 sent (success toast), 1 failed (failure toast).
 */
final class TwitterHandler extends Handler {
	TwitterHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			Toast.makeText(CocosHelper.getActivity(), R.string.strShareWeiboSuccess, Toast.LENGTH_SHORT).show();
		} else {
			new TwitterShareFailedToast().run();
		}
	}
}
