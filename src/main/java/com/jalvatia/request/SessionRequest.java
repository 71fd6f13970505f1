/*
 * A session request with no body and no parameters of its own, so only the common parameters are
 * sent.
 */
package com.jalvatia.request;

import android.os.Bundle;

import org.apache.http.HttpEntity;

public class SessionRequest extends RequestBase {
	@Override
	public HttpEntity getEntity() {
		return null;
	}

	@Override
	public Bundle getParams() {
		// getGetMethodUrl replaces this null with an empty Bundle.
		return null;
	}

	@Override
	public String getUrl() {
		return "http://atm.adnetwork.example/ses/";
	}

}
