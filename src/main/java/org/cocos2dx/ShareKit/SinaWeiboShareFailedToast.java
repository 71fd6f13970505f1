/*
 * Runnable that shows the strShareWeiboFailed string as a short toast;
 * ShareSession.showShareFailed posts it to its handler.
 */
package org.cocos2dx.ShareKit;

import android.widget.Toast;

import org.cocos2dx.FishGame.R;
import org.cocos2dx.lib.CocosHelper;

final class SinaWeiboShareFailedToast implements Runnable {
	public final void run() {
		Toast.makeText(CocosHelper.getActivity(), R.string.strShareWeiboFailed,
				Toast.LENGTH_SHORT).show();
	}
}
