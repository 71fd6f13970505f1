/*
 * Builds the request that fetches virtual goods, with no common parameters. It sends the same kind
 * of device and app fields as the spend request, plus api_ver and timestamp.
 */
package com.jalvatia.request;

import android.os.Bundle;

import com.jalvatia.JalvaTia;
import com.jalvatia.util.DeviceInfo;

import org.apache.http.HttpEntity;

public class VirtualGoodsRequest extends RequestBase{
	public VirtualGoodsRequest(){
	}
	
	@Override
	public HttpEntity getEntity() {
		return null;
	}

	@Override
	public Bundle getParams() {
		Bundle b = new Bundle();
		DeviceInfo info = DeviceInfo.getInstance();
		b.putString("country_code", info.getCountry());
		b.putString("language_code", info.getLanuage());
		b.putString("device_type", info.IsPad() ? "android_pad" : "android");
		b.putString("devide_name", "android,1");
		b.putString("lad", "0");
		b.putString("udid", info.getUid());
		b.putString("os_version", info.getOSV());
		b.putString("app_id", JalvaTia.getInstance().getAppID());
		b.putString("app_version", JalvaTia.getInstance().getAppVersion());
		b.putString("library_version", "3.0.0");
		// token and timestamp come from two separate clock reads, so they can differ by a few
		// milliseconds.
		b.putString("token", ""+System.currentTimeMillis()); 
		b.putString("api_ver", "2");
		long timestamp = System.currentTimeMillis();
		b.putString("timestamp", timestamp+"");
		return b;
	}

	@Override
	public String getUrl() {
		return "http://www.adnetwork.example/click/get_vg";
	}
	
	@Override
	public boolean needCommonParams(){
		return false;
	};

}
