/*
 * Key listener that, for key code 4 (KeyEvent.KEYCODE_BACK), moves the EventAdView's web view back
 * a page when it has history and consumes the key; otherwise the key passes on.
 */
package com.jalvatia.view;

import android.view.KeyEvent;
import android.view.View;

class EventAdKeyListener implements View.OnKeyListener{
	final EventAdView view;

	EventAdKeyListener(EventAdView view) {
		this.view = view;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == 4) && (this.view.webView.canGoBack())) {
			this.view.webView.goBack();
			return true;
		} 

		return false;
	}
}
