/*
 * Connects the full-screen ad view to its WebView's chrome callbacks, and handles only the close
 * callback.
 */
package com.jalvatia.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The ad page's window.close() dismisses the ad. */
class FullScreenChromeClient extends WebChromeClient {
	final FullScreenAdView view;

	FullScreenChromeClient(FullScreenAdView view) {
		this.view = view;
	}

	@Override
	public void onCloseWindow(WebView window) {
		view.dismiss();
	}
}
