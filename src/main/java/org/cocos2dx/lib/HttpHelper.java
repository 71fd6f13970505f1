/*
 * Sends a UTF-8 text body by POST and reads the whole reply as UTF-8. Any status other than 200
 * becomes an IOException, so callers handle network and server failures in one catch.
 */
package org.cocos2dx.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts text to the game's servers.
 */
public class HttpHelper {
	/** Posts body (UTF-8 text) to url and returns the answer's text. */
	public static String post(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Waits at most 15 s to connect and 30 s on a read, so a stalled server ends as an
			// IOException on the caller's thread.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + " answered " + conn.getResponseCode());
			}
			return read(conn.getInputStream());
		} finally {
			// Runs after success and after every throw, releasing the connection either way.
			conn.disconnect();
		}
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Copies the reply in chunks of up to 4096 bytes until read stops returning data.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
