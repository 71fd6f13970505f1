package org.cocos2dx.lib;

import java.io.File;

/** The update check, or with a file the APK download, off the UI thread. */
class UpdateThread extends Thread {
	private final String url;
	private final File file;

	UpdateThread(String url, File file) {
		this.url = url;
		this.file = file;
	}

	@Override
	public void run() {
		// A null file means check only; otherwise the APK is downloaded into that file, off the UI
		// thread.
		if (file == null) {
			AutoUpdater.check(url);
		} else {
			AutoUpdater.download(url, file);
		}
	}
}
