/*
 * Runnable, posted to the EventAdView's handler, that delivers the stored PBException to the
 * view's adListener, which it assumes is non-null.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;

class EventAdFailRunnable implements Runnable {
	final EventAdReturnListener listener;
	final PBException error;

	EventAdFailRunnable(EventAdReturnListener listener, PBException error) {
		this.listener = listener;
		this.error = error;
	}

	@Override
	public void run() {
		this.listener.view.adListener.onFailedToReceiveAd(this.error);
	}
}
