/*
 * Runnable that shows the strShareWeiboFailed string as a short toast when ShareData cannot start
 * SHKTwitterActivity.
 */
package org.cocos2dx.ShareKit;

import android.widget.Toast;

import org.cocos2dx.FishGame.R;
import org.cocos2dx.lib.CocosHelper;

final class TwitterShareFailedToast implements Runnable {

	public final void run() {
		Toast.makeText(CocosHelper.getActivity(), R.string.strShareWeiboFailed, 
				Toast.LENGTH_SHORT).show();
	}

}
