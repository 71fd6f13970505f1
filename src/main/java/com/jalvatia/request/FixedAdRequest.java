/*
 * Builds the fixed banner ad request. It checks the banner type, captures the display metrics of
 * the given context, and sends an encoded name plus a size chosen by RequestBase.getAdSize.
 */
package com.jalvatia.request;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.security.InvalidParameterException;

import org.apache.http.HttpEntity;

import com.jalvatia.util.Encoder;

public class FixedAdRequest extends RequestBase {
	private String adName;
	private int type = 0;

	private DisplayMetrics metrics = null;

	public FixedAdRequest(Context c, int type) {
		super();
		// Only BANNER (0) and TABLET_BANNER (1) are accepted; any other value throws before any
		// field is set.
		if(type < 0 || type > 1) 
			throw new InvalidParameterException("type must be less than 2 and more than -1");
		this.type = type;
		adName = new String(Encoder.encode("fixedAdName".getBytes()));
		// The metrics are read once here, so the size sent reflects the display at construction,
		// not at send time.
		metrics = c.getResources().getDisplayMetrics();
	}

	@Override
	public HttpEntity getEntity() {
		return null;
	}

	@Override
	public Bundle getParams() {
		Bundle b = new Bundle();
		b.putString("n", adName);
		b.putString(SIZE_FIELD, getAdSize(type, metrics.densityDpi, metrics.widthPixels));
		return b;
	}

	@Override
	public String getUrl() {
		return "http://atm.adnetwork.example/imp/";
	}

}
