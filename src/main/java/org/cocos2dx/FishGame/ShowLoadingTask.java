/*
 * Makes the loading layout visible and animates the fish image in two ways at once, with a frame
 * animation and a rotate animation; showLoadingAnimation posts it and HideLoadingTask undoes it.
 */
package org.cocos2dx.FishGame;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import org.cocos2dx.lib.CocosHelper;

final class ShowLoadingTask implements Runnable {
	@Override
	public final void run() {
		CocosHelper.getActivity().findViewById(R.id.LoadingLayout)
				.setVisibility(View.VISIBLE);
		ImageView imageFront = (ImageView) CocosHelper.getActivity().findViewById(
				R.id.Fish);
		imageFront.setImageResource(R.anim.fishanimation);
		// The cast holds only if R.anim.fishanimation is a frame-animation resource, which
		// setImageResource has just installed as the drawable.
		AnimationDrawable ad = (AnimationDrawable) imageFront.getDrawable();
		ad.start();
		Animation animation = AnimationUtils.loadAnimation(CocosHelper.getActivity(),
				R.anim.rotateanimation);
		imageFront.startAnimation(animation);
	}
}
