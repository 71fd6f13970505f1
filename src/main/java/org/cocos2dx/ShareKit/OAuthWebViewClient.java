/*
 * Drives the Twitter authorization WebView inside TwitterAuthDialog. It shows the dialog's
 * progress spinner while a page loads, copies the page title into the dialog header, and watches
 * redirects for the callback URL that ends the flow.
 */
package org.cocos2dx.ShareKit;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OAuthWebViewClient extends WebViewClient {
	final TwitterAuthDialog dialog;
	 
	OAuthWebViewClient(TwitterAuthDialog dialog){
		this.dialog = dialog;
	}
	
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		String title = this.dialog.webView.getTitle();
		// A missing or empty title keeps the previous header text.
		if ((title != null) && (title.length() > 0)){
			this.dialog.titleView.setText(title);
		}
		this.dialog.progressDialog.dismiss();
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d("Twitter-WebView", "Loading URL: " + url);
		super.onPageStarted(view, url, favicon);
		this.dialog.progressDialog.show();
	}

	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Log.d("Twitter-WebView", "Page error: " + description);
		super.onReceivedError(view, errorCode, description, failingUrl);
		// A load error fails the whole connection and closes the dialog.
		this.dialog.callback.onConnectFailed();
		this.dialog.dismiss();
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d("Twitter-WebView", "Redirecting URL " + url);
		// This prefix matches the callback URL passed in RequestTokenThread; the full URL, with
		// its query, goes to onConnected and the WebView does not load it.
		if (url.startsWith("twitterapp://connect")) {
			this.dialog.callback.onConnected(url);
			this.dialog.dismiss();
			return true;
		}else if (url.contains("authorize")) {
			// Only the authorization pages load in the WebView.
			return false;
		}
		// Returning true means any other URL is neither loaded here nor opened elsewhere.
		return true;
	}
}
