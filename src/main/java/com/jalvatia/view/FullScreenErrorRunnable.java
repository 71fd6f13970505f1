/*
 * Reports a load error to the full-screen ad's listener, if there is one, then dismisses the ad
 * either way, in that order.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;

class FullScreenErrorRunnable implements Runnable {
	final FullScreenReturnListener listener;
	final PBException error;

	FullScreenErrorRunnable(FullScreenReturnListener listener, PBException error) {
		this.listener = listener;
		this.error = error;
	}

	@Override
	public void run() {
		if (listener.view.adListener != null) {
			listener.view.adListener.onFailedToReceiveAd(error);
		}
		listener.view.dismiss();
	}
}
