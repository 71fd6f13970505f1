/*
 * Closes a recommended-apps window by handing its view, and the Activity the view was created in,
 * to the box's closeRecommendedAd.
 */
package com.jalvatia;

import android.app.Activity;

import com.jalvatia.listener.AdListener;
import com.jalvatia.view.RecommendedView;

class RecommendedAdCallback extends WindowAdCallback {
	final RecommendedView view;

	RecommendedAdCallback(JalvaTia box, long startTime, AdListener listener, RecommendedView view) {
		super(box, startTime, listener);
		this.view = view;
	}

	@Override
	void closeWindow() {
		// The view's context must be an Activity, or this cast throws.
		box.closeRecommendedAd((Activity) view.getContext(), view);
	}
}
