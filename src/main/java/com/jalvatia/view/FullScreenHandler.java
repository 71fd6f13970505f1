/*
 * Handler that, for message code 0, passes the String held in obj to showContent on the
 * full-screen view; other codes are ignored.
 */
package com.jalvatia.view;

import android.os.Handler;
import android.os.Message;

class FullScreenHandler extends Handler{
	final FullScreenAdView fullScreenView;

	FullScreenHandler(FullScreenAdView view) {
		fullScreenView = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			fullScreenView.showContent((String)msg.obj);
		}
	}
}
