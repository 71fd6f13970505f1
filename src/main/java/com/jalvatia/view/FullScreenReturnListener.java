/*
 * Sends a fetched response string to the full-screen view's handler as message 0 for showContent,
 * and posts errors to the same handler as FullScreenErrorRunnable.
 */
package com.jalvatia.view;

import android.os.Message;

import com.jalvatia.exception.PBException;
import com.jalvatia.listener.ReturnListener;

class FullScreenReturnListener implements ReturnListener{
	final FullScreenAdView view;

	FullScreenReturnListener(FullScreenAdView view) {
		this.view = view;
	}

	@Override
	public void onReturn(String response) {
		// Message.obtain accepts a null target and still builds the message; sending is skipped
		// below when handler is null.
		Message message = Message.obtain
				(view.handler, 0);
		message.obj = response;

		if (view.handler != null) {
			view.handler.sendMessage(message);
		}
	}

	@Override
	public void onReturnError(PBException e) {
		view.handler.post(new FullScreenErrorRunnable(this, e));
	}
}
