/*
 * When posted, hands a load error to the banner's listener, and skips it when no listener is set.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;

class FixedAdFailRunnable implements Runnable {
	final FixedAdListener listener;
	final PBException error;

	FixedAdFailRunnable(FixedAdListener listener, PBException error) {
		this.listener = listener;
		this.error = error;
	}

	@Override
	public void run() {
		if (listener.view.adListener != null) {
			listener.view.adListener.onFailedToReceiveAd(error);
		}
	}
}
