/*
 * Runs on the RecommendedView's handler after a failed request. It reports the error when an
 * adListener is set, and in every case then calls postLoadTask.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;

class ViewErrorRunnable implements Runnable {
	final ViewRequestListener listener;
	final PBException error;

	ViewErrorRunnable(ViewRequestListener listener, PBException error) {
		this.listener = listener;
		this.error = error;
	}

	@Override
	public void run() {
		if (this.listener.view.adListener != null) {
			this.listener.view.adListener.onFailedToReceiveAd(this.error);
		}

		this.listener.view.postLoadTask();
	}
}
