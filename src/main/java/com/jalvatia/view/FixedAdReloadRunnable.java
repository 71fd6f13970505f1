package com.jalvatia.view;

import com.jalvatia.util.Logger;

/** Requests the banner again once the server's request interval has passed. */
class FixedAdReloadRunnable implements Runnable {
	final FixedAdView view;
	final boolean isReload;

	FixedAdReloadRunnable(FixedAdView view, boolean isReload) {
		this.view = view;
		this.isReload = isReload;
	}

	@Override
	public void run() {
		Logger.i("FixedAdView", "begin ReloadRequest, reload:" + isReload);
		// Skipped after destroy or before any request, so a pending reload cannot revive a
		// destroyed banner.
		if (view.adRequest != null && !view.destroyed) {
			view.loadAd(view.adRequest);
		}
	}
}
