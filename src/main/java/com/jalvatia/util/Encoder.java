package com.jalvatia.util;

import android.util.Base64;

/**
 * Encodes request values as URL-safe Base64.
 */
public class Encoder {
	public static byte[] encode(byte[] data) {
		// URL_SAFE uses - and _ in place of + and /; NO_WRAP adds no line breaks.
		return Base64.encode(data, Base64.NO_WRAP | Base64.URL_SAFE);
	}
}
