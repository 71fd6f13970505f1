/*
 * Reports error code -700 to the recommended view's listener, which is not checked for null.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;

class ViewFailRunnable implements Runnable {
	final RecommendedView view;

	ViewFailRunnable(RecommendedView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.adListener.onFailedToReceiveAd(new PBException(-700));
	}
}
