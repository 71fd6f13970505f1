/*
 * Handler that dispatches EventAdView work by message code: 0 shows the AdResponse held in obj as
 * a web ad, 1 calls loadAdMob with arg1, and other codes are ignored.
 */
package com.jalvatia.view;

import android.os.Handler;
import android.os.Message;

import com.jalvatia.data.AdResponse;

class EventAdHandler extends Handler{
	final EventAdView view;

	EventAdHandler(EventAdView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			this.view.showWebAd((AdResponse)msg.obj);
		} else if (msg.what == 1) {
			this.view.loadAdMob(msg.arg1);
		}
	}
}
