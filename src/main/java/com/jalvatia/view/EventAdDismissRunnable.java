/*
 * Dismisses an event ad view when run, built either from the view or from a GoogleAdListener's
 * view.
 */
package com.jalvatia.view;

class EventAdDismissRunnable implements Runnable {
	final EventAdView view;

	EventAdDismissRunnable(EventAdView view) {
		this.view = view;
	}

	EventAdDismissRunnable(GoogleAdListener listener) {
		this.view = listener.view;
	}

	@Override
	public void run() {
		view.dismiss();
	}
}
