/*
 * Stops the fish image's animation and hides the loading layout, undoing ShowLoadingTask;
 * hideLoadingAnimation posts it.
 */
package org.cocos2dx.FishGame;

import android.view.View;
import android.widget.ImageView;

import org.cocos2dx.lib.CocosHelper;

final class HideLoadingTask implements Runnable {
	@Override
	public final void run() {
		ImageView imageFront = (ImageView) CocosHelper.getActivity().findViewById(
				R.id.Fish);
		imageFront.clearAnimation();
		CocosHelper.getActivity().findViewById(R.id.LoadingLayout)
				.setVisibility(View.GONE);
	}
}
