package com.jalvatia.request;

import android.os.Bundle;

import org.apache.http.HttpEntity;

/**
 * The full-screen ad page of the given ad type; the answer is HTML, or "ad close".
 */
public class FullScreenAdRequest extends RequestBase {
	private final int adType;

	public FullScreenAdRequest(int ad_t) {
		adType = ad_t;
	}

	@Override
	public HttpEntity getEntity() {
		// No body, so the request is sent without output.
		return null;
	}

	@Override
	public Bundle getParams() {
		Bundle b = new Bundle();
		// Sent as text, e.g. type 2 becomes ad_t=2.
		b.putString("ad_t", String.valueOf(adType));
		return b;
	}

	@Override
	public String getUrl() {
		return "http://api.adserver.example/mrg/full/";
	}
}
