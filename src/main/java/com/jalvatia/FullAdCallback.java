/*
 * Closes a full-screen ad by handing its view, and the Activity the view was created in, to the
 * box's closeFullAd.
 */
package com.jalvatia;

import android.app.Activity;

import com.jalvatia.listener.AdListener;
import com.jalvatia.view.FullScreenAdView;

class FullAdCallback extends WindowAdCallback {
	final FullScreenAdView view;

	FullAdCallback(JalvaTia box, long startTime, AdListener listener, FullScreenAdView view) {
		super(box, startTime, listener);
		this.view = view;
	}

	@Override
	void closeWindow() {
		// The view's context must be an Activity, or this cast throws.
		box.closeFullAd((Activity) view.getContext(), view);
	}
}
