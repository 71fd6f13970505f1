/*
 * Adapts the Google Ads listener to the EventAdView's own AdListener. It forwards dismiss, present
 * and receive events and turns every Google error code into PBException -400. On present, it also
 * schedules an EventAdDismissRunnable on the view's handler and keeps it in view.dismissTask.
 */
package com.jalvatia.view;

import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.jalvatia.exception.PBException;

class GoogleAdListener implements com.google.ads.AdListener{
	final EventAdView view;
	final int delaySeconds;

	GoogleAdListener(EventAdView view, int delaySeconds) {
		this.view = view;
		this.delaySeconds = delaySeconds;
	}

	public void onDismissScreen(Ad ad) {
		if (this.view.adListener != null) {
			view.adListener.onDismissScreen();
		}
	}

	public void onFailedToReceiveAd(Ad ad,
			AdRequest.ErrorCode errorCode) {
		if (view.adListener != null) {
			this.view.adListener
			.onFailedToReceiveAd(new PBException(
					-400));
		}
	}

	/**
	 * Leaving the application is not reported to the view's listener.
	 */
	public void onLeaveApplication(Ad ad) {
	}

	public void onPresentScreen(Ad ad) {
		if (view.adListener != null) {
			view.adListener.onPresentScreen();
			this.view.dismissTask = new EventAdDismissRunnable(this);

			// The delay is an int product in milliseconds: delaySeconds 15 gives 15000. No task is
			// scheduled when the view has no adListener.
			this.view.handler.postDelayed(
					this.view.dismissTask,
					delaySeconds * 1000);
		}
	}

	public void onReceiveAd(Ad ad) {
		if (view.adListener != null)
			view.adListener.onReceiveAd();
	}
}
