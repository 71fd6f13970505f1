package com.jalvatia.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The ad page's window.close() dismisses the ad. */
class EventAdChromeClient extends WebChromeClient {
	final EventAdView view;

	EventAdChromeClient(EventAdView view) {
		this.view = view;
	}

	/**
	 * The WebView passed in is ignored; the dismiss goes to the stored view.
	 */
	@Override
	public void onCloseWindow(WebView window) {
		view.dismiss();
	}
}
