/*
 * Key listener that, on the ACTION_DOWN of key code 4 (KeyEvent.KEYCODE_BACK), moves the
 * full-screen web view back a page when it has history and consumes the event. Otherwise the key
 * passes through.
 */
package com.jalvatia.view;

import android.view.KeyEvent;
import android.view.View;

class FullScreenKeyListener implements View.OnKeyListener{
	final FullScreenAdView fullScreenView;

	FullScreenKeyListener(FullScreenAdView view) {
		fullScreenView = view;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == 4) && (event.getAction() == KeyEvent.ACTION_DOWN) && (fullScreenView.webView.canGoBack())) {
			fullScreenView.webView.goBack();
			return true;
		}
		return false;
	}
}
