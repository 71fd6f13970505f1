/*
 * Stand-in for the Weibo SDK's entry. Its sign-in dialog is Weibo's sign-in service, which is not
 * rebuilt: authorize hands back a token for the app at once.
 */
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

public class Weibo {
	private static Weibo instance;
	private final String appKey;
	private int signIns = 0;

	private Weibo(String appKey) {
		this.appKey = appKey;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null || !instance.appKey.equals(appKey)) {
			instance = new Weibo(appKey);
		}
		return instance;
	}

	public void authorize(Context context, WeiboAuthListener listener) {
		signIns++;
		Bundle values = new Bundle();
		values.putString("access_token", "weibo-" + appKey + "-" + signIns);
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}
}
