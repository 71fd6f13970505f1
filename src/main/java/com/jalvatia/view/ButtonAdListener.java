/*
 * Relays ad events to the RecommendedButton's own adListener, which may be null, and re-enables
 * the button on dismiss, failure and receipt. A failure also destroys the button before that
 * listener hears of it.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;
import com.jalvatia.listener.AdListener;

class ButtonAdListener implements AdListener {
	final RecommendedButton button;
	final long requestTime;

	ButtonAdListener(RecommendedButton button, long requestTime) {
		this.button = button;
		this.requestTime = requestTime;
	}

	@Override
	public void onDismissScreen() {
		button.setEnabled(true);
		if (button.adListener != null)
			button.adListener.onDismissScreen();
	}

	@Override
	public void onFailedToReceiveAd(PBException failCode) {
		button.setEnabled(true);
		button.destroy();
		if (button.adListener != null)
			button.adListener.onFailedToReceiveAd(failCode);
	}

	@Override
	public void onPresentScreen() {
		if (button.adListener != null)
			button.adListener.onPresentScreen();
	}

	@Override
	public void onReceiveAd() {
		button.setEnabled(true);

		// Late ads are dropped. With requestTime 1000 and timeout 5000, a receipt at 6001 is not
		// forwarded, though the button was already re-enabled above.
		if (System.currentTimeMillis() - requestTime <= button.timeout) {
			if (button.adListener != null)
				button.adListener.onReceiveAd();
		}

	}
}
