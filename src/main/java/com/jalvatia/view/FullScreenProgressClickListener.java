package com.jalvatia.view;

import android.view.View;

/** Touching the spinner gives up waiting for the ad. */
class FullScreenProgressClickListener implements View.OnClickListener {
	final FullScreenAdView view;

	FullScreenProgressClickListener(FullScreenAdView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// stop comes before dismiss, so loading ends before the view goes.
		view.stop();
		view.dismiss();
	}
}
