/*
 * Pauses the banner's timers on a screen-off broadcast and resumes them on screen-on. Other
 * actions are ignored.
 */
package com.jalvatia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The banner's timers stop while the screen is off. */
class FixedAdScreenReceiver extends BroadcastReceiver {
	final FixedAdView view;

	FixedAdScreenReceiver(FixedAdView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The constant comes first in equals, so a null action matches neither branch.
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			view.pauseTimers();
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			view.resumeTimers();
		}
	}
}
