/*
 * Stand-in for the Facebook SDK's legacy API: requests sent on their own thread over HTTP, to the
 * Graph API for a path, to the REST server for a "method" without one. Byte arrays (a picture)
 * go as Base64 form fields.
 */
package com.facebook.android;

import android.os.Bundle;
import android.util.Base64;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import stubhttp.FormPost;

public class AsyncFacebookRunner {
	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	static final String GRAPH_URL = "https://graph.facebook.com/";
	static final String REST_URL = "https://api.facebook.com/restserver.php";

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	/**
	 * httpMethod is ignored and every request goes out as a form POST, whereas the SDK passes the
	 * method on to its HTTP call.
	 */
	public void request(String graphPath, Bundle params, String httpMethod, RequestListener listener, Object state) {
		final Map<String, String> form = new LinkedHashMap<String, String>();
		for (Iterator<String> it = params.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			Object value = params.get(key);
			form.put(key, value instanceof byte[] ? Base64.encodeToString((byte[]) value, Base64.NO_WRAP)
					: String.valueOf(value));
		}
		if (!form.containsKey("access_token") && facebook.getAccessToken() != null) {
			form.put("access_token", facebook.getAccessToken());
		}
		final String url = graphPath == null ? REST_URL : GRAPH_URL + graphPath;
		new FacebookRequestThread(url, form, listener, state).start();
	}

	static final class FacebookRequestThread extends Thread {
		private final String url;
		private final Map<String, String> form;
		private final RequestListener listener;
		private final Object state;

		FacebookRequestThread(String url, Map<String, String> form, RequestListener listener, Object state) {
			this.url = url;
			this.form = form;
			this.listener = listener;
			this.state = state;
		}

		@Override
		public void run() {
			// FileNotFoundException and MalformedURLException are IOExceptions, so here they reach
			// onIOException. The SDK sends them to their own listener methods.
			try {
				listener.onComplete(FormPost.post(url, form), state);
			} catch (IOException e) {
				listener.onIOException(e, state);
			} catch (FacebookError e) {
				listener.onFacebookError(e, state);
			}
		}
	}
}
