/*
 * Takes ad request results and hands each outcome to the EventAdView's handler, so view work and
 * callbacks run on that handler's thread. Failures are posted only when an adListener is set.
 */
package com.jalvatia.view;

import android.os.Message;
import android.text.TextUtils;

import com.jalvatia.data.AdResponse;
import com.jalvatia.data.BaseResponse;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.ResultListener;

class EventAdReturnListener implements ResultListener{
	final EventAdView view;

	EventAdReturnListener(EventAdView view) {
		this.view = view;
	}

	@Override
	public void onReturnFailed(PBException e) {
		if (this.view.adListener != null) {
			this.view.handler.post(
					new EventAdFailRunnable(this, e));
		}
	}

	@Override
	public void onReturnSuccess(BaseResponse arg0) {
		if (!(arg0 instanceof AdResponse)) {
			return;
		}

		AdResponse _ad = (AdResponse)arg0;
		// A response that is not an AdResponse, or that has an empty size, is dropped with no
		// callback at all.
		if (TextUtils.isEmpty(_ad.getSize())) {
			return;
		}

		// A nonzero otherSDKs sends message 1, carrying the request interval in arg1, and skips
		// onReceiveAd and the web ad.
		if (_ad.getOtherSDKs() != 0) {
			this.view.handler.obtainMessage(1, _ad.getCtrl().getReqInterval(), 0).sendToTarget();
			
			return;
		}

		// The receive callback is queued before message 0 on the same handler, so the listener
		// hears of the ad before showWebAd runs.
		if (this.view.adListener != null) {
			this.view.handler.post(new EventAdReceiveRunnable(this));
		}

		Message message = Message.obtain(this.view.handler, 0);
		message.obj = arg0;

		this.view.handler.sendMessage(message);
	}
}
