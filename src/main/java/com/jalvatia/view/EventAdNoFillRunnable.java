/*
 * Runnable that reports a failed ad with code -700 to the EventAdView's adListener, which it
 * assumes is non-null.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;

class EventAdNoFillRunnable implements Runnable {
	final EventAdView adView;

	EventAdNoFillRunnable(EventAdView adView) {
		this.adView = adView;
	}

	@Override
	public void run() {
		adView.adListener.onFailedToReceiveAd(new PBException(-700));
	}
}
