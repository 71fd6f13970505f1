/*
 * Adapts AdMob's banner callbacks to the banner's own listener, and skips each call when no
 * listener is set.
 */
package com.jalvatia.view;

import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.jalvatia.exception.PBException;

/** Passes the AdMob banner's events on; an AdMob failure is -400. */
class FixedGoogleAdListener implements com.google.ads.AdListener {
	final FixedAdView view;

	FixedGoogleAdListener(FixedAdView view) {
		this.view = view;
	}

	public void onReceiveAd(Ad ad) {
		if (view.adListener != null) {
			view.adListener.onReceiveAd();
		}
	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		if (view.adListener != null) {
			// Every AdMob error code becomes -400, so the listener cannot tell the causes apart.
			view.adListener.onFailedToReceiveAd(new PBException(-400));
		}
	}

	/**
	 * Presenting a screen and leaving the app are not passed on.
	 */
	public void onPresentScreen(Ad ad) {
	}

	public void onDismissScreen(Ad ad) {
		if (view.adListener != null) {
			view.adListener.onDismissScreen();
		}
	}

	public void onLeaveApplication(Ad ad) {
	}
}
