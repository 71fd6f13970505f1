/*
 * Click listener that dismisses the FullScreenAdView it was built with, whichever view was
 * clicked.
 */
package com.jalvatia.view;

import android.view.View;

class FullScreenCloseListener implements View.OnClickListener{
	final FullScreenAdView fullScreenView;

	FullScreenCloseListener(FullScreenAdView view) {
		fullScreenView = view;
	}

	@Override
	public void onClick(View v) {
		fullScreenView.dismiss();
	}
}
