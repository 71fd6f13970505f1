/*
 * Base for the SDK's HTTP requests: each subclass supplies a URL, a body and a parameter Bundle.
 * getGetMethodUrl turns those parameters, optionally merged with a shared set of device and app
 * values, into an encoded query string. The construction time is kept so callers can time
 * refreshes from it, and getAdSize maps a banner type and screen to a size string.
 */
package com.jalvatia.request;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.jalvatia.JalvaTia;
import com.jalvatia.config.AppConfig;
import com.jalvatia.util.DeviceInfo;
import com.jalvatia.util.DeviceUtils;
import com.jalvatia.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;

import org.apache.http.HttpEntity;

public abstract class RequestBase {

	protected static final String SUFFIX = "//";

	public static final String SIZE_FIELD = "size";
	
	public static final int BANNER = 0;
	public static final int TABLET_BANNER = 1;
	
	/**
	 * Milliseconds since the epoch when the request object was created; FixedAdView measures
	 * elapsed time from it.
	 */
	protected long requestTime = 0;

	public RequestBase() {
		requestTime = System.currentTimeMillis();
		
	}

	/**
	 * 推荐全参
	 * @param b
	 */
	private static final void addCommonParams(Bundle b) {
		// Entries are written with putString, so any key the subclass already set under the same
		// name is replaced by the value here.
		DeviceInfo info = DeviceInfo.getInstance();
		b.putString("v", "3");
		b.putString("uid", info.getUid());
		b.putString("ckid", info.getChkID());
		b.putString("dt", info.IsPad() ? "Android_Pad" : "Android");
		b.putString("osv", info.getOSV());
		b.putString("os", info.getModel());
		b.putString("jb", "0");
		b.putString("sr", info.getScreen());
		b.putString("ori", String.valueOf(info.getOrientation()));
		b.putString("gps", "0,0");
		b.putString("net", info.getNetworkType());
		b.putString("app", JalvaTia.getInstance().getAppID());
		b.putString("appv", JalvaTia.getInstance().getAppVersion());
		b.putString("cc", info.getCountry());
		b.putString("lang", info.getLanuage());
		b.putString("sdk", "3.0.0");
		b.putString("dev", "");
		b.putString("puid", "");
		b.putString("wmac", info.getMac());
		b.putString("isp", info.getOperator());
		b.putString("fshv", "10");
		// One timestamp feeds both rnd and the at code, so the value sent is the same one the code
		// was computed over.
		long timestamp = System.currentTimeMillis();
		b.putString("rnd", String.valueOf(timestamp));
		b.putString("at", DeviceUtils.getVerificationCode(JalvaTia.getInstance().getAppID(),
				info.getChkID(), String.valueOf(timestamp)));
		b.putString("test", AppConfig.IS_TEST_DATA ? "1":"0");
		b.putString("btn", "1");
		b.putString("dsty", String.valueOf(info.getDensity()));
	}
	
	/**
	 * Starts from the type default, lets the density switch override it, then for tablets lets the
	 * width override it again. For example, a tablet with DENSITY_HIGH and width 600 goes 728x90,
	 * then 480x75, then 480x60. Densities outside the four cases keep the type default.
	 */
	public String getAdSize(int type, int density, int width){
		String adSize = "320x50";
		if(type == TABLET_BANNER)
			adSize = "728x90";
		
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
		case DisplayMetrics.DENSITY_MEDIUM:
			adSize = "320x50";
			break;
		case DisplayMetrics.DENSITY_HIGH:
			adSize = "480x75";
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			adSize = "640x100";
			break;
		}
		
		if(type == TABLET_BANNER){
			if(width >= 728){
				adSize = "728x90";
			} else if (width >= 480){
				adSize = "480x60";
			}
		}
		
		return adSize;
	}

	public abstract HttpEntity getEntity() throws UnsupportedEncodingException;

	/**
	 * Returns only the query part: params n=a and size=320x50 give "&n=a&size=320x50", which
	 * becomes "?n=a&size=320x50". Key order follows the Bundle's key set. A null Bundle is treated
	 * as empty, and with no params at all the empty string is returned.
	 */
	public String getGetMethodUrl() {
		Bundle b = getParams();
		if(b == null){
			b = new Bundle();
		}
		if (needCommonParams() )
			addCommonParams(b);

		Set<String> keys = b.keySet();
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			// Each value is read with getString and URL-encoded, so every entry must be a String.
			sb.append("&").append(k).append("=").append(URLEncoder.encode(b.getString(k)));
		}

		String str = sb.toString();
		// Only the leading separator is swapped to "?"; the "&" pattern matches literally.
		if (!TextUtils.isEmpty(str))
			str = str.replaceFirst("&", "?");
		Logger.i("RequestBase", "[[request]]:"+str);
		return str;
	}

	

	public abstract Bundle getParams();
	
	public abstract String getUrl();

	public long getRequestTime() {
		return requestTime;
	}

	/**
	 * Subclasses return false to send only their own parameters.
	 */
	public boolean needCommonParams(){
		return true;
	}
}
