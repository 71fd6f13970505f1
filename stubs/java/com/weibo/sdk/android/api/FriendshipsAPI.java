/* Stand-in for the Weibo SDK: following a user, over HTTP. */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.net.WeiboRequest;

import java.util.LinkedHashMap;
import java.util.Map;

public class FriendshipsAPI {
	private final Oauth2AccessToken token;

	public FriendshipsAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void create(long uid, String screenName, RequestListener listener) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("access_token", token.getToken());
		form.put("uid", String.valueOf(uid));
		form.put("screen_name", screenName);
		new WeiboRequest("friendships/create.json", form, listener).start();
	}
}
