/*
 * Fire-and-forget HTTP call. The setters set the method, headers and optional body, and must be
 * called before start. run opens the connection, sends the headers and body, and logs the status
 * code or the failure. The response body is never read and nothing is handed back to the caller.
 */
package cn.cmgame.sdk.network;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

import cn.cmgame.sdk.util.SdkUtils;

/**
 * A request sent on its own thread whose answer nobody reads.
 */
public class NetworkTask extends Thread {
	private final String url;
	private String method = "GET";
	private byte[] body;
	/**
	 * Headers are sent in insertion order; setting the same name again replaces its value.
	 */
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public NetworkTask(String url) {
		this.url = url;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setRequestMethod(method);
			for (Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> header = it.next();
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			if (body != null) {
				// Output must be enabled before getOutputStream, and the body is written before
				// getResponseCode sends the request.
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// getResponseCode completes the exchange; its code is only logged.
			SdkUtils.logIfEnabled("NetworkTask", url + " " + conn.getResponseCode(), true);
			conn.disconnect();
		} catch (IOException e) {
			// Failures are logged rather than rethrown, since nothing waits on this thread.
			SdkUtils.logIfEnabled("NetworkTask", url + " failed: " + e, true);
		}
	}
}
