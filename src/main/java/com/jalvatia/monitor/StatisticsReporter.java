/*
 * Reports a finished download with a GET to the feedback address, sending the app id, the file's
 * name and its length in bytes as query parameters. The answer's status is only logged.
 */
package com.jalvatia.monitor;

import android.content.Context;
import android.net.Uri;

import com.jalvatia.JalvaTia;
import com.jalvatia.util.Logger;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tells the ad server that an ad's APK has been downloaded.
 */
public class StatisticsReporter {
	static final String FEEDBACK_URL = "http://atm.adnetwork.example/dlfb/";

	public void sendDownloadFeedback(Context context, File file) {
		String url = Uri.parse(FEEDBACK_URL).buildUpon()
				.appendQueryParameter("app", JalvaTia.getInstance().getAppID())
				.appendQueryParameter("file", file.getName())
				.appendQueryParameter("size", String.valueOf(file.length())).build().toString();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Only the connect timeout is set; getResponseCode sends the request and waits for the
			// status line.
			conn.setConnectTimeout(10000);
			Logger.i("StatisticsReporter", "feedback " + conn.getResponseCode());
			conn.disconnect();
		} catch (IOException e) {
			// A failure is logged and otherwise ignored, so the caller never sees it.
			Logger.i("StatisticsReporter", "feedback failed: " + e);
		}
	}
}
