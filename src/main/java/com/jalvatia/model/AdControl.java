package com.jalvatia.model;

/**
 * How an ad is to be shown: seconds until the next request.
 */
public class AdControl {
	private final int reqInterval;

	/**
	 * Seconds; 15 when the server's ctrl omits reqInterval, and not range-checked.
	 */
	public AdControl(int reqInterval) {
		this.reqInterval = reqInterval;
	}

	public int getReqInterval() {
		return reqInterval;
	}
}
