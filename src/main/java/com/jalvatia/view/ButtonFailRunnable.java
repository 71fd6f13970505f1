/*
 * Runnable that reports a failed ad with code -700 to the button's adListener, which it assumes is
 * non-null.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;

class ButtonFailRunnable implements Runnable {
	final RecommendedButton button;

	ButtonFailRunnable(RecommendedButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.adListener.onFailedToReceiveAd(new PBException(-700));
	}
}
