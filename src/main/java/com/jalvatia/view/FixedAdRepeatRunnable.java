/*
 * Runnable that repeats the FixedAdView's stored request by passing adRequest to loadAd; it does
 * nothing when no request is stored.
 */
package com.jalvatia.view;

import com.jalvatia.util.Logger;

class FixedAdRepeatRunnable implements Runnable{
	final FixedAdView view;
	
	FixedAdRepeatRunnable(FixedAdView view) {
		this.view = view;
	}

	@Override
	public void run() {
		Logger.i("FixedAdView", "begin RepeatRequest");
		if (this.view.adRequest != null) {
			this.view.loadAd(this.view.adRequest);
		}
	}
}
