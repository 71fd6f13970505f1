/*
 * Runs a download off the main thread from the downloader's URL and ranges, and prompts the
 * install only when downloadAPKFile2 reports success.
 */
package com.jalvatia.monitor;

class DownloadThread extends Thread {
	private final ArchiveDownloader downloader;

	DownloadThread(ArchiveDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.downloadAPKFile2(downloader.getUrl(), downloader.getRanges())) {
			downloader.notifyInstallAfterDownloadSuccess();
		}
	}
}
