/*
 * Starts a download of the APK an ad links to. A start intent carries the URL, and onStartCommand
 * records the file in the download database with idle status, sets up the downloader's
 * notification and runs the download on a thread of its own. The DownloadHandler passed in stops
 * this start of the service once it gets a status update.
 */
package com.jalvatia.monitor;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

/**
 * Downloads the APK an ad links to, resuming a partial file, then prompts its install.
 */
public class ArchiveMonitorDownloadService extends Service {
	static final String EXTRA_URL = "url";

	public static void startDownloadService(Context context, String url) {
		Intent intent = new Intent(context, ArchiveMonitorDownloadService.class);
		intent.putExtra(EXTRA_URL, url);
		context.startService(intent);
	}

	/** Where the APK of url is kept. */
	static File localFile(String url) {
		// The folder sits under external storage, and mkdirs leaves an existing folder as it is.
		File dir = new File(Environment.getExternalStorageDirectory(), "jalvatia");
		dir.mkdirs();
		// The file is named by the URL's last path segment, so two URLs ending in the same name
		// share one file.
		return new File(dir, Uri.parse(url).getLastPathSegment());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or one without a URL, does nothing and returns.
		String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
		if (url != null) {
			File file = localFile(url);
			ArchiveDownloader downloader = new ArchiveDownloader(this, url, file,
					new DownloadHandler(this, startId));
			// The row is keyed by the absolute path, and insert replaces any row of the same file,
			// so a restarted download goes back to idle with the ranges the downloader reports.
			DownloadDatabase.getInstance(this).insert("config", MonitorUtils.getContentValues(this,
					file.getAbsolutePath(), url, file.getName(), (int) downloader.getRanges(),
					ArchiveDownloader.DOWNLOAD_STATUS_IDLE));
			downloader.initCustomNotification();
			new DownloadThread(downloader).start();
		}
		// A killed process is not restarted with this command.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
