/*
 * Web client for FullScreenAdView. It shows the close button once a page finishes loading and
 * takes over every link, returning true so the web view never navigates itself. APK links start
 * ArchiveMonitorDownloadService, after which the view is stopped and dismissed; other links go to
 * an outside activity.
 */
package com.jalvatia.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvatia.monitor.ArchiveMonitorDownloadService;
import com.jalvatia.util.Logger;

class FullScreenWebClient extends WebViewClient{
	final FullScreenAdView fullScreenView;

	FullScreenWebClient(FullScreenAdView view) {
		fullScreenView = view;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.i("MoreGame", "onPageFinished");

		super.onPageFinished(view, url);

		// Each finished page checks closeButton for null before use. Once shown, this class never
		// hides it again.
		if ((fullScreenView.closeButton != null) && 
				(fullScreenView.closeButton.getVisibility() != View.VISIBLE)) {
			fullScreenView.closeButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		String path = uri.getLastPathSegment();

		// Only the last path segment is tested, without its query, so a path ending in app.apk
		// matches. An empty segment falls through to the browser branch.
		if (!TextUtils.isEmpty(path) && path.endsWith(".apk")) {
			ArchiveMonitorDownloadService.startDownloadService(fullScreenView.context, url);
			fullScreenView.stop();
			fullScreenView.dismiss();
		} else {
			// The external open tries the platform browser activity, then a second explicit
			// browser activity, and last an implicit ACTION_VIEW for the system to resolve. Only
			// that final failure is caught as ActivityNotFoundException and printed. NEW_TASK is
			// set because the context need not be an Activity.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClassName("com.android.browser",
					"com.android.browser.BrowserActivity");
			try {
				fullScreenView.context.startActivity(intent);
			} catch (Exception e) {
				try {
					Intent chromeIntent = new Intent(
							Intent.ACTION_VIEW, Uri.parse(url));
					chromeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					chromeIntent.addCategory(Intent.CATEGORY_DEFAULT);

					chromeIntent.setClassName(
							"com.android.chrome",
							"com.google.android.apps.chrome.Main");

					fullScreenView.context.startActivity(chromeIntent);
				} catch (Exception e2) {
					Intent anotherIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					anotherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					anotherIntent.addCategory(Intent.CATEGORY_DEFAULT);

					try {
						fullScreenView.context.startActivity(anotherIntent);
					} catch (ActivityNotFoundException e3) {
						e3.printStackTrace();
					}
				}
			}
		}
		return true;
	}
}
