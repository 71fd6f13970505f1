package cn.cmgame.sdk.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * The encoding of the SDK's stored keys and values and of the log's user agent: Base64 of the
 * UTF-8 text.
 */
public final class CryptoUtil {
	public static String encode(byte[] data) {
		// NO_WRAP keeps the output on one line, so it fits in a header or a stored value.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * Text that is not valid Base64 throws IllegalArgumentException.
	 */
	public static String decode(String data) {
		try {
			return new String(Base64.decode(data, Base64.NO_WRAP), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encodeText(String text) {
		try {
			return encode(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
