package com.jalvatia;

import com.jalvatia.exception.PBException;
import com.jalvatia.listener.AdListener;

/**
 * Passes an ad window's events on to the app's listener and removes the window when the ad is
 * dismissed or fails. A receive later than the request timeout is not passed on.
 */
abstract class WindowAdCallback implements AdListener {
	final JalvaTia box;
	final long startTime;
	final AdListener listener;

	WindowAdCallback(JalvaTia box, long startTime, AdListener listener) {
		this.box = box;
		this.startTime = startTime;
		this.listener = listener;
	}

	abstract void closeWindow();

	@Override
	public void onReceiveAd() {
		// A late receive is dropped, but the window stays open; a failure or dismiss still reaches
		// the listener.
		if (listener != null && System.currentTimeMillis() - startTime <= box.requestTimeout) {
			listener.onReceiveAd();
		}
	}

	@Override
	public void onFailedToReceiveAd(PBException e) {
		// The window is removed before the listener hears of the failure, and even when no
		// listener is set.
		closeWindow();
		if (listener != null) {
			listener.onFailedToReceiveAd(e);
		}
	}

	@Override
	public void onPresentScreen() {
		if (listener != null) {
			listener.onPresentScreen();
		}
	}

	@Override
	public void onDismissScreen() {
		closeWindow();
		if (listener != null) {
			listener.onDismissScreen();
		}
	}
}
