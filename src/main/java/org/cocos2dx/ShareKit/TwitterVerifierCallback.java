package org.cocos2dx.ShareKit;

import android.net.Uri;

/**
 * The authorization page's outcome: its redirect carries the verifier the access token is got
 * with.
 */
final class TwitterVerifierCallback implements TwitterCallback {
	private final TwitterClient client;

	TwitterVerifierCallback(TwitterClient client) {
		this.client = client;
	}

	public final void onConnectFailed() {
		// The failure goes straight to the client's callback, which must be set.
		client.callback.onConnectFailed();
	}

	public final void onConnected(String redirectUrl) {
		// An absent oauth_verifier parameter is passed on as null.
		client.retrieveAccessToken(Uri.parse(redirectUrl).getQueryParameter("oauth_verifier"));
	}
}
