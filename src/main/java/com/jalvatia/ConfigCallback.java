package com.jalvatia;

import com.jalvatia.exception.PBException;
import com.jalvatia.listener.ReturnListener;
import com.jalvatia.util.Logger;

/**
 * The session request's answer, which only opens the session on the server: it is logged.
 */
class ConfigCallback implements ReturnListener {
	@Override
	public void onReturn(String response) {
		// Only logged; the answer is not parsed or passed on, and logging is off unless enabled.
		Logger.d("Jalvatia", "session:" + response);
	}

	@Override
	public void onReturnError(PBException error) {
		// Only the code is logged; a failed session request reaches no listener.
		Logger.d("Jalvatia", "session error:" + error.getErrorCode());
	}
}
