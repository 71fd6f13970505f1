/*
 * Sends empty message 0 to the handler from CMGCMusicPlayer.getHandler on each click.
 */
package org.cocos2dx.FishGame;

import android.view.View;

final class CmgcMessageClickListener implements View.OnClickListener {
	
	
	@Override
	 public final void onClick (View v) {
		 CMGCMusicPlayer.getHandler ().sendEmptyMessage (0);
	}
}
