/*
 * Reports error code -700 to the banner's listener, which is not checked for null here.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;

class FixedAdNoFillRunnable implements Runnable {
	final FixedAdView view;

	FixedAdNoFillRunnable(FixedAdView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.adListener.onFailedToReceiveAd(new PBException(-700));
	}
}
