/*
 * Handles every link tapped in the event ad page outside the WebView. An APK link starts the
 * download service and dismisses the ad, and any other link opens in whatever app handles it.
 */
package com.jalvatia.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvatia.monitor.ArchiveMonitorDownloadService;

class EventAdWebClient extends WebViewClient {
	final EventAdView view;

	EventAdWebClient(EventAdView view) {
		this.view = view;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		String path = Uri.parse(url).getLastPathSegment();
		// Only the last path segment is tested, so /g/game.apk?x=1 still counts as an APK.
		if (!TextUtils.isEmpty(path) && path.endsWith(".apk")) {
			ArchiveMonitorDownloadService.startDownloadService(view.context, url);
			view.dismiss();
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK lets a context that is not an activity start the activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			view.context.startActivity(intent);
		}
		// Returning true stops the WebView from loading the link itself.
		return true;
	}
}
