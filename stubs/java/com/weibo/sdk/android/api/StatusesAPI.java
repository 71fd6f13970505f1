/* Stand-in for the Weibo SDK: posting a status, with or without a picture, over HTTP. */
package com.weibo.sdk.android.api;

import android.util.Base64;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.net.WeiboRequest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatusesAPI {
	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	private Map<String, String> form(String status, String lat, String lon) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("access_token", token.getToken());
		form.put("status", status);
		form.put("lat", lat);
		form.put("long", lon);
		return form;
	}

	public void update(String status, String lat, String lon, RequestListener listener) {
		new WeiboRequest("statuses/update.json", form(status, lat, lon), listener).start();
	}

	public void upload(String status, String filePath, String lat, String lon, RequestListener listener) {
		Map<String, String> form = form(status, lat, lon);
		try {
			// The picture goes as a Base64 form field here, whereas the Weibo SDK uploads it as a
			// multipart file part.
			form.put("pic", Base64.encodeToString(Files.readAllBytes(new File(filePath).toPath()), Base64.NO_WRAP));
		} catch (IOException e) {
			listener.onIOException(e);
			return;
		}
		new WeiboRequest("statuses/upload.json", form, listener).start();
	}
}
