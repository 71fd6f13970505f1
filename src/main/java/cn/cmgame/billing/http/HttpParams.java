/*
 * Collects a request's parameters in insertion order and renders them as a URL-encoded query
 * string.
 */
package cn.cmgame.billing.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's parameters, sent as its query string.
 */
public class HttpParams {
	/**
	 * LinkedHashMap keeps the order of put calls; a repeated key keeps its first position but
	 * takes the new value.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	public String toQuery() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> param = it.next();
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=');
				// A null value is sent as empty, e.g. key a with null gives "a=".
				sb.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is not expected to be reached.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
