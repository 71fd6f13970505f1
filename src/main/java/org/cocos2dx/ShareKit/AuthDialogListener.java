/*
 * Receives the result of the OAuth login dialog. On success it turns the returned bundle into an
 * access token, stores it in ShareSession and signals authorization. Cancel, dialog errors and SDK
 * exceptions are only logged.
 */
package org.cocos2dx.ShareKit;

import android.os.Bundle;
import android.util.Log;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

final class AuthDialogListener implements WeiboAuthListener {
	/**
	 * log() writes nothing unless this flag is true.
	 */
	private static boolean debugEnabled = false;
	private static void log(String message) {
		if (debugEnabled) {
			Log.d("AuthDialogListener", message);
		}
	}
	@Override
	public final void onCancel() {
		log("Auth cancel");
	}

	@Override
	public final void onComplete(Bundle values) {
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		// the token itself is never written to the log
		log("onComplete : access_token : " + (token != null ? "<hidden>" : "null")
				+ "  expires_in: " + expires_in);
		
		// The token is stored before onAuthorized() is called, so the session already holds it
		// when that call runs.
		ShareSession.accessToken = new Oauth2AccessToken(token, expires_in);
		ShareSession.onAuthorized();
	}

	@Override
	public final void onError(WeiboDialogError e) {
		log("Auth Error : " + e.getMessage());
	}

	@Override
	public final void onWeiboException(WeiboException e) {
		log("Auth exception : " + e.getMessage());
	}
}
