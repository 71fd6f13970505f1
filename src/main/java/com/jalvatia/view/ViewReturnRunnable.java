/*
 * Runs on the view's handler and decides, from the fetched body, whether to show HTML or report a
 * failure.
 */
package com.jalvatia.view;

import android.text.TextUtils;

import com.jalvatia.exception.PBException;

class ViewReturnRunnable implements Runnable {
	final ViewRequestListener listener;
	final String body;

	ViewReturnRunnable(ViewRequestListener listener, String body) {
		this.listener = listener;
		this.body = body;
	}

	@Override
	public void run() {
		// onReceiveAd fires before the body is checked, so an empty or "ad close" body produces
		// onReceiveAd followed by onFailedToReceiveAd.
		if (this.listener.view.adListener != null) {
			this.listener.view.adListener.onReceiveAd();
		}
		// A null or empty body reports code -500, then postLoadTask runs even when no listener is
		// set.
		if (TextUtils.isEmpty(this.body)) {
			if (this.listener.view.adListener != null) {
				this.listener.view.adListener
						.onFailedToReceiveAd(new PBException(
								-500));
			}

			this.listener.view.postLoadTask();
			return;
		}
		// Only the exact string "ad close" matches; it reports code -600, then postLoadTask runs.
		if (this.body.equals("ad close")) {
			if (this.listener.view.adListener != null) {
				this.listener.view.adListener
						.onFailedToReceiveAd(new PBException(
								-600));
			}

			this.listener.view.postLoadTask();
			return;
		}
		// Any other body is treated as HTML and shown.
		this.listener.view.showHtml(this.body);
	}
}
