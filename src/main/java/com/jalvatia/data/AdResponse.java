/*
 * parse fills the fields from an ad server's JSON and uses defaults for absent keys: zero, null or
 * an empty ad array. Each datas entry becomes an AdItem holding its body text, and ctrl becomes an
 * AdControl holding its request interval.
 */
package com.jalvatia.data;

import com.jalvatia.model.AdControl;
import com.jalvatia.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad server's answer: {"result":1, "error":0, "othersdks":0, "size":"320x50",
 * "ctrl":{"reqInterval":30}, "items":1, "datas":[{"body":"..."}], "fullscr":0, "domain":"..."}.
 * Unparsable text reads as a failed result.
 */
public class AdResponse extends BaseResponse {
	private boolean resultOK;
	private int error;
	private int otherSDKs;
	private String size;
	private AdControl ctrl;
	private int items;
	/**
	 * Starts as an empty array, and parse only ever assigns a new array, so getDatas never returns
	 * null.
	 */
	private AdItem[] datas = new AdItem[0];
	private int fullscr;
	private String domain;

	@Override
	public void parse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			// Only a result of 1 counts as success; a missing key reads as 0.
			resultOK = o.optInt("result") == 1;
			error = o.optInt("error");
			otherSDKs = o.optInt("othersdks");
			size = o.optString("size", null);
			JSONObject c = o.optJSONObject("ctrl");
			// reqInterval defaults to 15 when ctrl is present but lacks it; with no ctrl key the
			// control is null.
			ctrl = c == null ? null : new AdControl(c.optInt("reqInterval", 15));
			items = o.optInt("items");
			JSONArray array = o.optJSONArray("datas");
			// A missing datas key gives an empty array, so the loop runs zero times.
			datas = new AdItem[array == null ? 0 : array.length()];
			for (int i = 0; i < datas.length; i++) {
				// An entry that is not an object throws here: earlier slots stay filled, later
				// ones stay null, fullscr and domain keep their previous values, and resultOK
				// becomes false.
				datas[i] = new AdItem(array.getJSONObject(i).optString("body"));
			}
			fullscr = o.optInt("fullscr");
			domain = o.optString("domain", null);
		} catch (JSONException e) {
			Logger.i("AdResponse", "not an ad response: " + e.getMessage());
			resultOK = false;
		}
	}

	public boolean isResultOK() {
		return resultOK;
	}

	public int getError() {
		return error;
	}

	public int getOtherSDKs() {
		return otherSDKs;
	}

	/** "WxH", or null. */
	public String getSize() {
		return size;
	}

	public AdControl getCtrl() {
		return ctrl;
	}

	public int getItems() {
		return items;
	}

	public AdItem[] getDatas() {
		return datas;
	}

	public int isFullscr() {
		return fullscr;
	}

	public String getDomain() {
		return domain;
	}
}
