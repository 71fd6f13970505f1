/*
 * Runs on the FixedAdView's handler and chooses how an AdResponse is shown.
 */
package com.jalvatia.view;

import android.text.TextUtils;

import com.jalvatia.data.AdResponse;
import com.jalvatia.exception.PBException;

class FixedAdReturnRunnable implements Runnable{
	final FixedAdListener listener;
	final AdResponse ad;
	
	FixedAdReturnRunnable(FixedAdListener listener, AdResponse ad) {
		this.listener = listener;
		this.ad = ad;
	}
	
	@Override
	public void run() {
		// An empty size with otherSDKs equal to 0 leaves nothing to show, so code -500 is reported
		// and the method stops.
		if (TextUtils.isEmpty(ad.getSize()) && 
				(ad.getOtherSDKs() == 0)) {
			if (this.listener.view.adListener != null) {
				this.listener.view.adListener.onFailedToReceiveAd(
						new PBException(-500));
			}

			return;
		}

		// With items above 0, a positive otherSDKs calls loadAdMob; otherwise onReceiveAd fires
		// before showWebAd. With items at 0 or below, only a positive otherSDKs does anything, and
		// a sized response with no items and no other SDK gets no callback.
		if (ad.getItems() > 0) {
			if (ad.getOtherSDKs() > 0) {
				this.listener.view.loadAdMob(ad);
			} else {
				if (this.listener.view.adListener != null) {
					this.listener.view.adListener.onReceiveAd();
				}
				this.listener.view.showWebAd(ad);
			}
		} else if (ad.getOtherSDKs() > 0) {
			this.listener.view.loadAdMob(ad);
		}
	}

}
