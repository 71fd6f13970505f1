/*
 * Builds an app-info GET request with no body. It sends the app ID, check ID, platform and
 * country, and the common parameters are merged in as well.
 */
package com.jalvatia.request;

import android.os.Bundle;

import com.jalvatia.JalvaTia;
import com.jalvatia.util.DeviceInfo;

import org.apache.http.HttpEntity;

public class AppInfoRequest extends RequestBase {

	@Override
	public HttpEntity getEntity() {
		return null;
	}

	@Override
	public Bundle getParams() {
		Bundle b = new Bundle();
		
		// Because needCommonParams returns true, addCommonParams later replaces the same-named
		// uid, app, dt and cc keys put here.
		b.putString("app", JalvaTia.getInstance().getAppID());
		b.putString("uid", DeviceInfo.getInstance().getChkID());
		b.putString("dt", "Android");
		b.putString("cc", DeviceInfo.getInstance().getCountry());
		return b;
	}

	@Override
	public String getUrl() {
		return "http://mga.api.appcatalog.example/mrg/info/";
	}

	@Override
	public boolean needCommonParams(){
		return true;
	}
}
