/*
 * Builds a dialog without a window title that holds a vertical layout with a label above a
 * WebView. The WebView loads the given URL at once, with JavaScript on. Navigation goes through an
 * OAuthWebViewClient given this dialog, so it reaches callback, progressDialog and the views
 * through their package-level fields.
 */
package org.cocos2dx.ShareKit;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Twitter's authorization page in a dialog: a title and the page; its redirect goes to callback.
 */
public class TwitterAuthDialog extends Dialog {
	WebView webView;
	TextView titleView;
	ProgressDialog progressDialog;
	TwitterCallback callback;

	public TwitterAuthDialog(Activity activity, String url, TwitterCallback callback) {
		super(activity);
		this.callback = callback;
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Loading...");
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(activity);
		titleView.setText("Twitter");
		layout.addView(titleView);
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new OAuthWebViewClient(this));
		layout.addView(webView);
		setContentView(layout);
		webView.loadUrl(url);
	}
}
