package com.jalvatia.request;

import android.os.Bundle;

import org.apache.http.HttpEntity;

/**
 * The recommended apps ("more games") page; the answer is HTML, or "ad close".
 */
public class RecommendedRequest extends RequestBase {
	@Override
	public HttpEntity getEntity() {
		// No body and no parameters of its own.
		return null;
	}

	@Override
	public Bundle getParams() {
		return null;
	}

	@Override
	public String getUrl() {
		return "http://api.example/mrg/recommend/";
	}
}
