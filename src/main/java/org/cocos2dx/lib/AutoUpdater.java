/*
 * checkVersion and downloadApk each start an UpdateThread, passing a null file for a check and the
 * target file for a download. check reads the JSON answer into the static version fields and
 * newDownloadUrl, which downloadApk later uses, so a check must succeed first. download streams
 * the body to the file. Both report 0 or -1 to the listener, if one is set.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the update server for a newer version ({"versionName":..., "versionCode":...,
 * "downloadUrl":...}), downloads the APK and hands it to the installer.
 */
public class AutoUpdater {
	public static String versionName;
	public static int versionCode;
	public static String downloadUrl;
	/** The APK to download: the check's downloadUrl. */
	public static String newDownloadUrl;
	private static AutoUpdateListener listener;
	/**
	 * Set by downloadApk and cleared by download whatever the outcome, before the listener hears.
	 */
	private static boolean downloading = false;

	public static void setListener(AutoUpdateListener updateListener) {
		listener = updateListener;
	}

	public static boolean isDownloading() {
		return downloading;
	}

	/** Asks url for the newest version, on its own thread; the listener hears the outcome. */
	public static void checkVersion(String url) {
		new UpdateThread(url, null).start();
	}

	/** Downloads newDownloadUrl to file, on its own thread. */
	public static void downloadApk(File file) {
		downloading = true;
		new UpdateThread(newDownloadUrl, file).start();
	}

	public static void installApk(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	static void check(String url) {
		// Stays -1 unless all three fields are read. A missing key throws JSONException after the
		// earlier fields were updated, for example versionName changed but versionCode not.
		int result = -1;
		try {
			JSONObject answer = new JSONObject(HttpHelper.read(open(url).getInputStream()));
			versionName = answer.getString("versionName");
			versionCode = answer.getInt("versionCode");
			downloadUrl = answer.getString("downloadUrl");
			newDownloadUrl = downloadUrl;
			result = 0;
		} catch (IOException e) {
			CocosHelper.log("AutoUpdater", "check failed: " + e);
		} catch (JSONException e) {
			CocosHelper.log("AutoUpdater", "check answer unreadable: " + e);
		}
		if (listener != null) {
			listener.onCheckVersionResponse(result);
		}
	}

	static void download(String url, File file) {
		int result = -1;
		try {
			InputStream in = open(url).getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at end of stream, which ends the loop; each pass writes only the n
			// bytes read.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			result = 0;
		} catch (IOException e) {
			CocosHelper.log("AutoUpdater", "download failed: " + e);
		}
		downloading = false;
		if (listener != null) {
			listener.onDownloadApkResponse(result);
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting may take up to 15 s and each read up to 30 s; a timeout throws IOException
		// and the result is -1.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		// Any status but 200 becomes an IOException; for example, a 404 logs "<url> answered 404"
		// and reports -1.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(url + " answered " + conn.getResponseCode());
		}
		return conn;
	}
}
