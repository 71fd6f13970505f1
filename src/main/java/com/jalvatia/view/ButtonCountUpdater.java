/*
 * Runnable that sets the button's newCount from the shared app info, or to 0 when there is none,
 * then invalidates the button so it redraws with that count.
 */
package com.jalvatia.view;

import com.jalvatia.AppInfo;
import com.jalvatia.util.Logger;

class ButtonCountUpdater implements Runnable {
	final RecommendedButton button;

	ButtonCountUpdater(RecommendedButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		AppInfo appInfo = this.button.jalvaTia.getAppInfo();
		if (appInfo != null) {
			button.newCount = appInfo.getNewcon();
			Logger.i("RecommendedButton", "app update count:"
					+ button.newCount);
		} else {
			button.newCount = 0;
		}
		this.button.invalidate();
	}
}
