/* Stand-in for the Facebook SDK's legacy API: reading an answer. */
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
	private Util() {
	}

	/** The answer as JSON; an answer with an "error" field is a FacebookError. */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		// Unlike the Facebook SDK, a bare true or false answer and error_code fields get no
		// special handling here.
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			throw new FacebookError(json.getString("error"));
		}
		return json;
	}
}
