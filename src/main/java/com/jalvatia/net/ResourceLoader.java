/*
 * Sends one HTTP request per call over HttpURLConnection and returns the whole answer decoded as
 * UTF-8 text. The shared instance keeps no state, and its context argument is not used. A body,
 * when given, is written with its content type. A connection error and a status other than 200
 * both come back as PBException -100, and the connection is released in finally.
 */
package com.jalvatia.net;

import android.content.Context;

import com.jalvatia.exception.PBException;
import com.jalvatia.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

/**
 * The SDK's HTTP transport: GET, or POST with a body; the answer comes back as text.
 */
public class ResourceLoader {
	private static ResourceLoader instance;

	private ResourceLoader() {
	}

	public static synchronized ResourceLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ResourceLoader();
		}
		return instance;
	}

	/**
	 * Fetches url; only String answers are served. A failed connection or a status other than
	 * 200 gives error code -100.
	 */
	public <T> T getResource(Class<T> type, String url, String method, HttpEntity body) throws PBException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod(method);
			if (body != null) {
				// setDoOutput must come before getOutputStream, and the body is fully written
				// before the status is read.
				conn.setDoOutput(true);
				if (body.getContentType() != null) {
					conn.setRequestProperty("Content-Type", body.getContentType().getValue());
				}
				OutputStream out = conn.getOutputStream();
				body.writeTo(out);
				out.close();
			}
			// getResponseCode sends the request if it has not been sent yet.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.i("ResourceLoader", url + " answered " + conn.getResponseCode());
				throw new PBException(-100);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at the end of the stream, and the loop also stops on 0.
			while ((n = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// type.cast throws ClassCastException for any type that is not String or a supertype
			// of String.
			return type.cast(bytes.toString("UTF-8"));
		} catch (IOException e) {
			Logger.i("ResourceLoader", url + " failed: " + e);
			throw new PBException(-100);
		} finally {
			// disconnect runs on success and on both failure paths.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
