package org.cocos2dx.FishGame;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.cocos2dx.lib.bq;

final class HideLoadingTask implements Runnable {
	@Override
	public final void run() {
		ImageView imageFront = (ImageView) bq.c().findViewById(
				R.id.Fish);
		// Stops only the rotation; the frame animation keeps going but is hidden with the layout.
		imageFront.clearAnimation();
		((LinearLayout) bq.c().findViewById(R.id.LoadingLayout))
				.setVisibility(View.GONE);
	}
}
