/*
 * Manages exchange-code redemption. redeem checks a per-code status stored in the "RedeemCode"
 * preferences, marks the code locked, builds a signed verification URL and starts
 * RedeemRequestThread. That thread reads the reply with httpGet and getJsonField and verifies it
 * with computeSign. buildVerifyUrl stores its timestamp in a static field that the thread reuses
 * for the signature check, so the check relies on no other call replacing it in between. Failures
 * reach native code through notifyInvalidInput or showToast, both posted to the main view.
 */
package org.cocos2dx.FishGame;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lib.NativeWrapper;
import org.cocos2dx.lib.CocosHelper;
import org.json.JSONObject;

public final class RedeemWrapper {

	public static void showInputDialog() {
		Handler handler = CocosHelper.getHandler();
		if (handler != null) {
			handler.post(new RedeemDialogTask());
		}
	}

	public static void redeem(String str) {
		if (str == null || str.length() == 0) {
			notifyInvalidInput();
		} else {
			SharedPreferences sp = CocosHelper.getContext().getSharedPreferences("RedeemCode",
					Context.MODE_PRIVATE);
			// stored code status: 1 = unused, 2 = locked, 3 = used
			int status = 1;
			if (sp != null) {
				// Codes never seen before default to 1, unused.
				status = sp.getInt(str, 1);
			}
			int requestStatus = 1;
			switch (status) {
			// A code already used locally is refused without contacting the server; showToast also
			// signals a failure to native code.
			case 3: {
				showToast(CocosHelper.getContext().getResources().getString(
						R.string.strCodeUsed));
				return;
			}
			case 1:
			case 2: {
				// Any other stored value keeps requestStatus at 1.
				requestStatus = status;
				break;
			}


			}

			// Marked locked before the request, so if the app stops mid-request the next attempt
			// reports "locked".
			saveStatus(str, 2);

			String url = buildVerifyUrl(str, requestStatus);

			CocosHelper.getMainView().post(new ConnectingToastTask());

			CocosHelper.log("RedeemWrapper", "request url first time:"
					+ url);

			new RedeemRequestThread(url, str).start();
		}
	}

	static void saveStatus(String str, int status) {
		SharedPreferences sp = CocosHelper.getContext().getSharedPreferences("RedeemCode",
				Context.MODE_PRIVATE);
		if (sp != null) {
			Editor editor = sp.edit();
			editor.putInt(str, status);
			// commit writes synchronously, so the status is stored before the request thread
			// starts.
			editor.commit();
		}
	}

	static String buildVerifyUrl(String code, int status) {
		String uid = CocosHelper.getUid();
		String channelString = NativeWrapper.getChannalIDString();
		String statusString = "";
		switch (status) {

		case 2: {
			statusString = "locked";
			break;
		}
		case 3: {
			statusString = "used";
			break;
		}
		case 1: {
			statusString = "unused";
			break;
		}


		}

		// Milliseconds since the epoch as a decimal string, kept in the static field for
		// RedeemRequestThread's signature check.
		timestamp = String.format("%d", System.currentTimeMillis());

		String appId = CocosHelper.getAppId();

		// The signed string orders the fields differently from the URL. Status 1 gives "unused",
		// and an unknown status gives an empty string.
		String md5 = String.format(
				"%s,%s,%s,%s,%s,%s",
				code,
				timestamp,
				channelString,
				appId,
				uid,
				statusString);

		String sign = String.format("%d", computeSign(md5));

		return String.format("%scode=%s&timestamp=%s&appid=%s&sign=%s&status=%s&uid=%s&canal=%s",
				"http://redeem.example/?exchangecode/codeVerifi/",
				code,
				timestamp,
				appId,
				sign,
				statusString,
				uid,
				channelString);
	}

	static String getJsonField(String json, String field) {
		String value = "";
		try {
			JSONObject jo = new JSONObject(json);
			// getString throws when the field is missing; that case and bad JSON both return an
			// empty string.
			value = jo.getString(field);
		} catch (Exception e) {
			e.printStackTrace();
			return value;
		}
		return value;
	}

	public static void notifyInvalidInput() {
		View view = CocosHelper.getMainView();
		if (view != null) {
			view.post(new RedeemFailedNotifier());
		}
	}

	public static String httpGet(String url) {
		String value = "";
		try {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// The reason phrase is stored first, so if reading the body fails afterwards the
			// caller gets that phrase instead of a body.
			value = conn.getResponseMessage();
			conn.connect();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			// Only the first line of the body is returned; the timeouts are 15 s to connect and 30
			// s to read.
			value = in.readLine();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return value;
	}

	static void showToast(String str) {
		// ToastFailTask also calls nativeRedeemFailed, so every toast shown through here counts as
		// a failure for native code.
		CocosHelper.getMainView().post(new ToastFailTask(str));
	}

	// String hash used to sign requests and to check the server's reply
	static long computeSign(String md5) {
		// Walks the string from its last character. Each step shifts the sum left 6 bits within 28
		// bits, adds the character plus the character shifted left 14, then XORs bits 21 to 27
		// back into the low bits. For "a" (97): 97 + 1589248 = 1589345, below 2^21, so nothing is
		// folded. A null or empty string gives 1.
		long sign = 0l;
		if (md5 == null || md5.length() == 0) {
			sign = 1l;
		} else {
			for (int i = md5.length() - 1; i >= 0; --i) {
				sign = ((sign << 6) & 0xfffffff) + md5.charAt(i)
						+ (md5.charAt(i) << 14);
				long high = (sign & 0xfe00000);
				if (high != 0) {
					sign ^= high >> 21;
				}
			}
		}
		return sign;
	}

	/**
	 * Written by buildVerifyUrl and read by RedeemRequestThread; null until the first request.
	 */
	static String timestamp = null;
}
