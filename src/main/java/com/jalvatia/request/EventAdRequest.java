/*
 * Describes the event ad request to the request machinery: a form body that holds only the event
 * name, encoded as UTF-8, with no parameters and a fixed URL.
 */
package com.jalvatia.request;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * The ad for a game event, posted with the event's name.
 */
public class EventAdRequest extends RequestBase {
	private final String event;

	public EventAdRequest(String event) {
		this.event = event;
	}

	@Override
	public HttpEntity getEntity() throws UnsupportedEncodingException {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("event", event));
		// UrlEncodedFormEntity carries the content type application/x-www-form-urlencoded, which
		// ResourceLoader copies onto the request.
		return new UrlEncodedFormEntity(form, "UTF-8");
	}

	@Override
	public Bundle getParams() {
		// Null means the event goes in the body only.
		return null;
	}

	@Override
	public String getUrl() {
		return "http://atm.adnetwork.example/evt/";
	}
}
