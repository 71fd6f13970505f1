/*
 * Request listener for RecommendedView that does no work itself. Both the response body and errors
 * are wrapped in runnables and posted to the view's handler, so all handling happens on that
 * handler's thread.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;
import com.jalvatia.listener.ReturnListener;

class ViewRequestListener implements ReturnListener {
	final RecommendedView view;

	ViewRequestListener(RecommendedView view) {
		this.view = view;
	}

	@Override
	public void onReturn(String response) {
		this.view.handler.post(new ViewReturnRunnable(this, response));
	}

	@Override
	public void onReturnError(PBException error) {
		this.view.handler.post(new ViewErrorRunnable(this, error));
	}
}
