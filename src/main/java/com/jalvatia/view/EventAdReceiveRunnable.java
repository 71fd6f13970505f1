/*
 * Runnable, posted by EventAdReturnListener, that tells the view's adListener an ad was received.
 */
package com.jalvatia.view;

class EventAdReceiveRunnable implements Runnable {
	final EventAdReturnListener listener;

	EventAdReceiveRunnable(EventAdReturnListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.view.adListener.onReceiveAd();
	}
}
