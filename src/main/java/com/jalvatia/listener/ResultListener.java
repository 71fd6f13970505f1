package com.jalvatia.listener;

import com.jalvatia.data.BaseResponse;
import com.jalvatia.exception.PBException;

/**
 * Receives a parsed response, on the request thread.
 */
public interface ResultListener {
	/**
	 * Runs on the request thread, so UI work has to be posted elsewhere.
	 */
	void onReturnSuccess(BaseResponse response);

	void onReturnFailed(PBException e);
}
