/*
 * Runnable that reports a failed ad with code -700 to the FullScreenAdView's adListener, which it
 * assumes is non-null.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;

class FullScreenFailRunnable implements Runnable{
	final FullScreenAdView view;

	FullScreenFailRunnable(FullScreenAdView view) {
		this.view = view;
	}

	@Override
	public void run() {
		this.view.adListener.onFailedToReceiveAd(new PBException(-700));
	}
}
