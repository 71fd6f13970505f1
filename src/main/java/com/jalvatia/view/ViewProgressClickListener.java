package com.jalvatia.view;

import android.view.View;

/** Touching the spinner gives up waiting for the page. */
class ViewProgressClickListener implements View.OnClickListener {
	final RecommendedView view;

	ViewProgressClickListener(RecommendedView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Takes the page down the same way a failed load does.
		view.destroy();
	}
}
