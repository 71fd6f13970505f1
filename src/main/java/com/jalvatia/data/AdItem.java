package com.jalvatia.data;

/**
 * One ad of an AdResponse: its HTML.
 */
public class AdItem {
	/**
	 * A missing body reads as an empty string, so parse never stores null here.
	 */
	private final String body;

	public AdItem(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}
}
