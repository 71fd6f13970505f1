/*
 * Runs one billing server call. execute starts a RequestThread, and run builds the URL from
 * BASE_URL, the path and the query, then fetches it with getMethod's method. The parsed body is
 * posted to the main looper in a ResponseTask, where onResponse sorts it into onSuccess or
 * onError; an IOException goes straight to onError. fetch is also used by BitmapRequest.
 */
package cn.cmgame.billing.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.cmgame.sdk.data.BaseResult;
import cn.cmgame.sdk.util.ResourceUtil;
import cn.cmgame.sdk.util.SdkUtils;

/**
 * A billing server request: sent on its own thread, its answer parsed and handed to onResponse on
 * the main thread.
 */
public abstract class HttpRequest {
	/** The billing server that relative paths are on. */
	public static final String BASE_URL = "http://api.example/egsb/";

	private final HttpParams params;

	public HttpRequest(HttpParams params) {
		this.params = params;
	}

	public String getMethod() {
		return "GET";
	}

	public abstract String getPath();

	public String getUrl() {
		return BASE_URL + getPath();
	}

	public abstract void onSuccess(Object result);

	public void onError(String msg) {
		SdkUtils.logIfEnabled("HttpRequest", getUrl() + ": " + msg, true);
	}

	/** A result with code 0, or a node that is not a result, is a success. */
	protected void onResponse(Object result) {
		if (result instanceof BaseResult) {
			BaseResult baseResult = (BaseResult) result;
			// Result code 0 is success; any other code passes the server's status text to onError.
			if (baseResult.getResultCode() == 0) {
				onSuccess(result);
			} else {
				onError(baseResult.getStatus());
			}
		} else if (result != null) {
			onSuccess(result);
		} else {
			onError(ResourceUtil.getMessage("gc_unexpected_response_format"));
		}
	}

	public void execute() {
		new RequestThread(this).start();
	}

	final void run() {
		// Bound to the main looper, so the callbacks run on the UI thread although run itself is
		// on a worker thread.
		Handler main = new Handler(Looper.getMainLooper());
		try {
			String query = params.toQuery();
			// An empty query adds no '?': with no params the URL is BASE_URL plus the path alone,
			// and with dId and gameId it becomes path?dId=...&gameId=....
			byte[] body = fetch(getUrl() + (query.length() == 0 ? "" : "?" + query), getMethod());
			main.post(new ResponseTask(this, SdkUtils.parseResponse(body), null));
		} catch (IOException e) {
			main.post(new ResponseTask(this, null, e.toString()));
		}
	}

	static byte[] fetch(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting may take up to 10 s and each read may wait up to 20 s; exceeding either
			// throws an IOException that run reports through onError.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod(method);
			// Any status other than 200, e.g. 204 or 302, is thrown as an error without reading
			// the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + " answered " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// Runs on success and on failure alike, releasing the connection.
			conn.disconnect();
		}
	}
}
