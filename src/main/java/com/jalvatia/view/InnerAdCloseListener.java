/*
 * Click listener that dismisses its InnerAdView, whichever view was clicked.
 */
package com.jalvatia.view;

import android.view.View;

class InnerAdCloseListener implements View.OnClickListener {
	final InnerAdView innerAdView;

	InnerAdCloseListener(InnerAdView innerAdView) {
		this.innerAdView = innerAdView;
	}

	@Override
	public void onClick(View arg0) {
		innerAdView.dismiss();
	}
}
