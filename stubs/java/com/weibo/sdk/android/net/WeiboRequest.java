/*
 * Stand-in for the Weibo SDK: posts one API request on its own thread. An answer with an "error"
 * field is a WeiboException.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import stubhttp.FormPost;

public class WeiboRequest extends Thread {
	public static final String API = "https://api.weibo.com/2/";

	private final String path;
	private final Map<String, String> form;
	private final RequestListener listener;

	public WeiboRequest(String path, Map<String, String> form, RequestListener listener) {
		this.path = path;
		this.form = form;
		this.listener = listener;
	}

	@Override
	public void run() {
		String answer;
		try {
			answer = FormPost.post(API + path, form);
		} catch (IOException e) {
			listener.onIOException(e);
			return;
		}
		try {
			JSONObject json = new JSONObject(answer);
			if (json.has("error")) {
				listener.onError(new WeiboException(json.getString("error")));
				return;
			}
		} catch (JSONException e) {
			listener.onError(new WeiboException("not JSON: " + answer));
			return;
		}
		listener.onComplete(answer);
	}
}
