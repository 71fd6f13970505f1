package com.jalvatia.listener;

import com.jalvatia.exception.PBException;

/**
 * Receives the response text, on the request thread.
 */
public interface ReturnListener {
	/**
	 * Runs on the request thread, so UI work has to be posted elsewhere.
	 */
	void onReturn(String response);

	void onReturnError(PBException e);
}
