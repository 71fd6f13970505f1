/*
 * Key listener that destroys its InnerAdView on key code 4 (KeyEvent.KEYCODE_BACK) and consumes
 * the key; other keys pass on.
 */
package com.jalvatia.view;

import android.view.KeyEvent;
import android.view.View;

class InnerAdKeyListener implements View.OnKeyListener {
	final InnerAdView innerAdView;

	InnerAdKeyListener(InnerAdView innerAdView) {
		this.innerAdView = innerAdView;
	}

	@Override
	public boolean onKey(View arg0, int keyCode, KeyEvent event) {
		if (keyCode == 4) {
			innerAdView.destroy();

			return true;
		}

		return false;
	}
}
