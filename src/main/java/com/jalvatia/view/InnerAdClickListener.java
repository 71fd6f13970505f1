package com.jalvatia.view;

import android.view.View;

import com.jalvatia.monitor.ArchiveDownloader;
import com.jalvatia.monitor.ArchiveMonitorDownloadService;

/** The inner ad advertises the market app: a click installs the copy the SDK carries. */
class InnerAdClickListener implements View.OnClickListener {
	static final String MARKET_APK = "http://" + ArchiveDownloader.MARKET_NAME + ".example/"
			+ ArchiveDownloader.MARKET_NAME + ".apk";

	final InnerAdView view;

	InnerAdClickListener(InnerAdView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		ArchiveMonitorDownloadService.startDownloadService(view.context, MARKET_APK);
		// The inner ad is destroyed once the download starts, so the click cannot repeat.
		view.destroy();
	}
}
