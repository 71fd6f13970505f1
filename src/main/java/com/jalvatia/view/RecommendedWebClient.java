package com.jalvatia.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvatia.monitor.ArchiveMonitorDownloadService;

class RecommendedWebClient extends WebViewClient {
	final RecommendedView view;
	
	RecommendedWebClient(RecommendedView view) {
		this.view = view;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		this.view.destroy();
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// This is a prefix match, so a close URL with anything appended also closes the view.
		if (url.startsWith("moregame://operation:close")) {
			if (this.view.webView != null) {
				this.view.webView.stopLoading();
			}
			this.view.destroy();
		} else {
			Uri uri = Uri.parse(url);
			String path = uri.getLastPathSegment();
			// An APK link only stops loading and starts the download; unlike the other web
			// clients, this one keeps the view open.
			if ((!TextUtils.isEmpty(path)) && (path.endsWith(".apk"))) {
				ArchiveMonitorDownloadService.startDownloadService(this.view.context, url);
				this.view.webView.stopLoading();
			} else {
				// The external open tries the platform browser activity, then a second explicit
				// browser activity, then an implicit ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK allows
				// starting the activity from a context that is not an Activity.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
				try {
					this.view.context.startActivity(intent);
				} catch (Exception e) {
					try {
						Intent chromeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						chromeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						chromeIntent.addCategory(Intent.CATEGORY_DEFAULT);
						
						chromeIntent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
						
						this.view.context.startActivity(chromeIntent);
					} catch (Exception e2) {
						Intent anotherIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						anotherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						anotherIntent.addCategory(Intent.CATEGORY_DEFAULT);
						
						try {
							this.view.context.startActivity(anotherIntent);
						} catch (ActivityNotFoundException e3) {
							e3.printStackTrace();
						}
					}
				}
			}
		}
		
		return true;
	}
}
