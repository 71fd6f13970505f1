/*
 * Runnable that shows the strShareWeiboSuccess string as a short toast;
 * ShareSession.showShareSucceeded posts it to its handler.
 */
package org.cocos2dx.ShareKit;

import android.widget.Toast;

import org.cocos2dx.FishGame.R;
import org.cocos2dx.lib.CocosHelper;

final class SinaWeiboShareSuccessToast implements Runnable {
	public final void run() {
		Toast.makeText(CocosHelper.getActivity(), R.string.strShareWeiboSuccess,
				Toast.LENGTH_SHORT).show();
	}
}
