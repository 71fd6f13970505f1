package com.jalvatia.data;

/**
 * A response parsed from the server's JSON.
 */
public abstract class BaseResponse {
	/**
	 * AdResponse turns unparsable text into a failed result rather than throwing.
	 */
	public abstract void parse(String json);
}
