/*
 * Static helpers for an SDK client of one HTTP API: device and network probes, Android dialogs,
 * hex digests, RSA signing and request building. A typical call builds a parameter map and passes
 * it to buildSignedJson, which sorts it, signs it with Secret_key, Base64-encodes the JSON and
 * swaps byte pairs. The result then goes to postApiRequest, which adds a time-based token and
 * posts it as a form. postApiRequest is also what stores Secret_key, so signing relies on an
 * earlier post having set it. Status checks report failures to a Handler as Messages with fixed
 * codes and text.
 */
package com.cyledor.usercenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 */
public class ApiHelper {
	/**
	 * Shared signing key, written by each postApiRequest call that passes the switch check and
	 * read by buildSignedJson; it is null until the first such call.
	 */
	public static String Secret_key;

	/**
	 * The dialog is already shown when returned, so the caller owns dismissing it.
	 */
	public static ProgressDialog showProgressDialog(Context context,
			CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(false);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	/**
	 * Falls back to an empty string, never null, when the model is missing or blank.
	 */
	public static String getDeviceModel() {
		String str = "";
		if ((Build.MODEL != null) && (!Build.MODEL.equals(""))) {
			str = Build.MODEL;
		}
		return str;

	}

	/**
	 * Returns null only for a null context, an empty string when no MAC is reported, and otherwise
	 * the MAC with colons removed, e.g. "aa:bb:cc" becomes "aabbcc".
	 */
	public static String getWifiMacAddress(Context context) {
		String str = null;
		if (context == null) {
			str = null;
		} else {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String mac = wifiInfo.getMacAddress();
			Log.d("test", "mac++  " + wifiInfo.getMacAddress());
			if ((mac == null) || ("".equals(mac))) {
				str = "";
			} else {
				str = mac.replace(":", "");
			}
		}
		return str;
	}

	/**
	 * Line breaks are dropped, so "a\nb" becomes "ab"; a read error returns what was read so far,
	 * and the stream is closed in every case.
	 */
	public static String readStreamToString(InputStream in) {
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(in));
		StringBuilder builder = new StringBuilder();
		try {
			String line;
			while (true) {
				line = reader.readLine();
				if (line == null) {
					break;
				}
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return builder.toString();
	}

	/**
	 * 相邻的奇数位和偶数位交换位置
	 */
	static String swapBytePairs(String text) {
		byte[] bytes = text.getBytes();
		// 末尾的若干字节保持不变
		int limit = bytes.length % 2 == 0 ? 5 : 4;
		for (int i = 0; i < bytes.length - limit; i += 2) {
			byte b = bytes[i];
			bytes[i] = bytes[(i + 1)];
			bytes[(i + 1)] = b;
		}
		return new String(bytes);
	}

	/**
	 * Builds key="value" fields joined by "&", with the subject repeated as body and the money
	 * value as total_fee; values are inserted verbatim between the quotes.
	 */
	public static String buildPayOrderInfo(String outTradeNo,
			ProductInfo productInfo) {
		String strOrderInfo = "";
		// 商户PID
		strOrderInfo += "partner=" + "\"" + "YOUR_PARTNER_ID" + "\"";
		strOrderInfo += "&";
		// 商户收款帐户号
		strOrderInfo += "seller=" + "\"" + "YOUR_PARTNER_ID" + "\"";
		strOrderInfo += "&";
		// 商户订单号
		strOrderInfo += "out_trade_no=" + "\"" + outTradeNo + "\"";
		strOrderInfo += "&";
		// 商品名称
		strOrderInfo += "subject=" + "\"" + productInfo.getSubject() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "body=" + "\"" + productInfo.getSubject() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "total_fee=" + "\"" + productInfo.getMoney() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "notify_url=\"" + "http://api.sdkhost.example/v1/payNotice/alipayNotice" + "\"";
		Log.d("test", "strOrderInfo:" + strOrderInfo);
		return strOrderInfo;
	}

	public static String postApiRequest(String appId, String secretKey, String module,
			String action, String jsonData, String urlTo, long timeOffset,
			String switchFlag) {
		String strResult = null;
		// Only a switch value of exactly "0" skips the request and returns the sentinel that
		// handleSwitchOff recognises; any other value, null included, proceeds.
		if ("0".equals(switchFlag)) {
			Log.d("test", "SWITCH IS OFF");
			return "SWITCH IS OFF";
		}

		ApiHelper.Secret_key = secretKey;

		HttpClient httpClient = new DefaultHttpClient();

		HttpPost httpPost;
		// A null or empty urlTo leaves the query string off; otherwise it is appended as url_to as
		// given.
		if ((urlTo == null) || ("".equals(urlTo))) {
			httpPost = new HttpPost(
					"http://api.sdkhost.example/v1/" + module + "/" + action);
		} else {
			httpPost = new HttpPost(
					"http://api.sdkhost.example/v1/" + module + "/" + action
							+ "?url_to=" + urlTo);
		}
		Log.d("test", "http://api.sdkhost.example/v1/" + module + "/" + action);
		try {
			ArrayList pairs = new ArrayList(2);
			// The token joins appId, the first 16 hex chars of digestHex(time + appId + secretKey)
			// and the time with dots, then Base64-encodes it. With appId "7" and local seconds
			// plus timeOffset equal to 1000, the hashed text is "10007" followed by the key.
			long now = System.currentTimeMillis() / 1000L;
			String tokenSource = String.valueOf(now + timeOffset) + appId + secretKey;
			String digest = digestHex(tokenSource).substring(0, 16);
			String token = String.valueOf(appId) + "." + digest + "."
					+ (now + timeOffset);
			pairs.add(new BasicNameValuePair("token", Base64Util
					.encode(token.getBytes())));
			pairs.add(new BasicNameValuePair("json_data",
					jsonData));
			Log.d("test", "json_data" + jsonData);
			httpPost.setEntity(new UrlEncodedFormEntity(pairs));
			HttpResponse response = httpClient
					.execute(httpPost);
			// Callers always get one string: the body on HTTP 200, the status line on other codes,
			// or the exception message on failure.
			if (response.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(response.getEntity());
				Log.d("test", "strResult" + strResult);
			} else {
				strResult = response.getStatusLine().toString();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			strResult = e.getMessage().toString();
		} catch (IOException e) {
			e.printStackTrace();
			strResult = e.getMessage().toString();
		}
		return strResult;
	}

	public static String buildSignedJson( HashMap params ){
		String result ;
		String valuesDigest ;
		String sign ;
		String json ;
		String strEncoded ;
		int i = 0 ;
		result = null ;
		String[] keys = new String[params.size()];
		Object[] keyObjects = params.keySet().toArray();
		for(i=0; i < keyObjects.length; i++){
			keys[i] = keyObjects[i].toString();
		}
		// Values are joined in sorted key order with no separator, so {b=2, a=1} gives "12"; each
		// value must be a String or the cast throws.
		Arrays.sort(keys);
		StringBuffer values = new StringBuffer();
		for(i=0; i < keys.length; i++){
			values.append((String) params.get(keys[i]));
			Log.d("test", keys[i] + "-" + params.get(keys[i]) );
		}
		valuesDigest = digestHex(values.toString());
		sign = digestHex(valuesDigest + Secret_key );
		Log.d("test", "sign@@@@" + sign);
		// The caller's map gains a "sign" entry, so reusing the map for a later call feeds the old
		// sign into the new digest.
		params.put("sign", sign);
		json = new JSONObject(params).toString();
		strEncoded = Base64Util.encode(json.getBytes());
		// The output is Base64 of the JSON, with byte pairs then swapped by swapBytePairs.
		result = swapBytePairs(strEncoded);
		Log.d("test", "gggggggg" + result);
		return result;
	}

	public static JSONObject parseQueryToJson(String query, String separator) {
		JSONObject json = new JSONObject();
		try {
			// The separator is a regular expression. Each field is cut after its first "=", so
			// "a=1&b=x=y" with "&" yields a:"1" and b:"x=y". A field with no "=" throws inside the
			// loop, and the object comes back holding the fields read before it.
			String[] fields = query.split(separator);
			for (int i = 0; i < fields.length; i++) {
				String[] pair = fields[i].split("=");
				json.put(pair[0], fields[i].substring(1 + pair[0].length()));
			}
			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public static void showAlertDialog(Context context, String title,
			String message, int icon) {
		AlertDialog.Builder dd = new AlertDialog.Builder(context);
		dd.setIcon(android.R.drawable.ic_dialog_alert);
		dd.setTitle(title);
		dd.setMessage(message);
		dd.setPositiveButton("", null);
		dd.show();
	}
	public static void sendGetRequest(String module, String action, HashMap params) {
		int i = 0;
		String[] keys = new String[params.size()];
		Object[] keyObjects = params.keySet().toArray();
		for (i = 0; i < keyObjects.length; i++) {
			keys[i] = keyObjects[i].toString();
		}
		// Keys keep the map's iteration order, and values go in unencoded apart from spaces, which
		// become %20.
		StringBuffer url = new StringBuffer();
		url.append("http://api.sdkhost.example/v1/" + module + "/" + action + "?");
		for (i = 0; i < keys.length; i++) {
			url.append(keys[i] + "=" + (String) params.get(keys[i]));
			url.append("&");
		}
		// Drops the final "&", or the "?" when the map is empty.
		url.deleteCharAt(-1 + url.length());
		String urlString = url.toString().replace(" ", "%20");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
			connection.setConnectTimeout(5000);
			connection.setUseCaches(false);
			connection.setRequestMethod("GET");
			// Only the response code is fetched; the body is never read and nothing is returned.
			if (connection.getResponseCode() == 200)
				Log.d("test", "");
			return;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return;
		} catch (ProtocolException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false and posts code 80000 to the handler when there is no active network or it is
	 * unavailable.
	 */
	public static boolean checkNetworkAvailable(Context mContext,Handler mHandler) {
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean rtnVal = false;
		if(activeNetwork == null || !activeNetwork.isAvailable()){
			Message msg = new Message();
			msg.what = 80000;
			msg.obj = "NET IS DISCONNECTED";
			mHandler.sendMessage(msg);
		}else{
			rtnVal = true;
		}
		return rtnVal;
	}

	public static boolean checkSwitchEnabled(String flag, Handler mHandler) {
		boolean rtnVal = false;
		// Only "1" counts as on; anything else, null included, posts code 20002 and returns false.
		if( "1".equals(flag) ){
			rtnVal = true;
		}else{
			Message msg = new Message();
			msg.what = 20002;
			msg.obj = "SWITCH IS OFF";
			mHandler.sendMessage(msg);
		}
		return rtnVal;
	}

	public static boolean handleSwitchOff(String result, Message msg, Handler mHandler){
		boolean rtnval = false;
		// Matches the sentinel returned by postApiRequest and sends the caller's Message with code
		// 20000; a Message sent this way must not be reused.
		if( "SWITCH IS OFF".equals(result) ){
			msg.what = 20000;
			msg.obj = "SWITCH IS OFF";
			mHandler.sendMessage(msg);
			rtnval = true;
		}
		return rtnval;
	}

	/**
	 * Expects a Base64 X.509 public key and a Base64 signature over the UTF-8 content; any failure
	 * while parsing or verifying yields false.
	 */
	public static boolean verifyRsaSignature(String content, String signature, String publicKey) {
		boolean flag;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] keyBytes = Base64Util.decode(publicKey);
			PublicKey key = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
			Signature verifier = Signature.getInstance("");
			verifier.initVerify(key);
			verifier.update(content.getBytes("utf-8"));
			flag = verifier.verify(Base64Util.decode(signature));
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	/**
	 * A null or empty string gives false; otherwise every char must be a digit or a dot, so
	 * "1.2.3" and even "..." pass while "1.2a" fails.
	 */
	public static boolean isDigitsOrDots(String version) {
		if(!"".equals(version) && version != null ){
			int n = version.length();
			while (--n >= 0) {
				char c = version.charAt(n);
				if ((c < '0' || c > '9') && c != '.') {
					return false;
				}
			}
			return true;
		}else
			return false;

	}
	public static boolean isStatusEmpty(JSONObject jObject) throws JSONException{
		// Throws JSONException when "status" is absent; a JSON null reads as "null" and so is not
		// empty.
		Object oStatus = jObject.get("status");
		String strStatus = oStatus.toString();
		if( "".equals( strStatus ) ){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * @param context
	 * @return 1: wifi   2 : mobile cmnet   3: other mobile   4 : Unknown
	 */
	public static String getNetworkTypeCode(Context context) {
		ConnectivityManager mConnectivity;
		String strType = "4";
		// Any exception leaves the default "4", for example a null active network or a mobile
		// network with no extra info. The APN is lowercased, so "CMNET" also maps to "2".
		try {
			mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = mConnectivity.getActiveNetworkInfo();
			int netType = netInfo.getType();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				strType = "1";
				return strType;
			} else if (netType == ConnectivityManager.TYPE_MOBILE) {
				String APN = netInfo.getExtraInfo().toLowerCase();
				if (APN.equals("cmnet")) {
					strType = "2";
				}else{
					strType = "3";
				}
			} else {
				strType = "4";
			}
		} catch (Exception e) {
			return strType;
		}
		return strType;
	}

	/**
	 * Each byte becomes two lowercase hex digits, zero-padded, so 10 gives "0a". If the digest or
	 * the encoding cannot be obtained, the input text is returned unchanged.
	 */
	public static String digestHex(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] bytes = digest.digest(text
					.getBytes("UTF-8"));
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				int j = bytes[i] & 0xff;
				if (j < 16) {
					hex.append("0");
				}
				hex.append(Integer.toHexString(j));
			}
			text = hex.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return text;
	}

    /*
	 * 签名处理
	 */

	public static String signWithRsa(String content, String privateKey) {
		// Takes a Base64 PKCS#8 private key and returns the Base64 signature of the UTF-8 content,
		// or null on any failure.
		try {
			byte[] keyBytes = Base64Util.decode(privateKey);
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
					keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PrivateKey key = keyFactory
					.generatePrivate(keySpec);
			Signature signer = Signature.getInstance("");
			signer.initSign(key);
			signer.update(content.getBytes("utf-8"));
			content = Base64Util.encode(signer.sign());
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		}
		return content;
	}


	/**
	 * Returns null when the package manager cannot find this app's own package.
	 */
	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}
	static String sha1Hex(String text) {
		String result = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(text.getBytes("UTF-8"), 0, text.length());
			byte[] bytes = digest.digest();
			StringBuffer hex = new StringBuffer();
			// Each byte is written high nibble first: a nibble above 9 maps to 'a' + (k - 10) and
			// the others to '0' + k, so 0x3C gives "3c". A null text throws inside the try and
			// yields null.
			for (int i = 0; i < bytes.length; i++) {
				// 先高四位，后低四位
				int k = (0xF0 & bytes[i]) >>> 4;
				for (int j = 0; j < 2; j++) {
					if ((k < 0) || (k > 9)) {
						k = k - 10 + 97;
						hex.append((char) k);
					} else {
						k += 48;
						hex.append((char) k);
					}
					k = 0xF & bytes[i];
				}
			}
			result = hex.toString();
		} catch (Exception e) {
			return result;
		}
		return result;
	}

	/**
	 * HMAC-style: 64-byte pads hold the key bytes XOR 0x36 and 0x5C, and the rest of each pad is
	 * filled with those constants. The outer hash then covers the outer pad plus the first 16
	 * bytes of the inner hash. The key must be at most 64 bytes, because a longer one makes the
	 * fill and the pad writes throw.
	 */
	public static String hmacHex(String data, String key) {
		byte[] innerPad = new byte[64];
		byte[] outerPad = new byte[64];
		byte[] keyBytes;
		byte[] dataBytes;
		try {
			keyBytes = key.getBytes("UTF-8");
			dataBytes = data.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			keyBytes = key.getBytes();
			dataBytes = data.getBytes();
		}

		Arrays.fill(innerPad, keyBytes.length, 64, (byte) 54);
		Arrays.fill(outerPad, keyBytes.length, 64, (byte) 92);

		int k;

		for (int j = 0; j < keyBytes.length; j++) {
			k = keyBytes[j];
			innerPad[j] = (byte) (k ^ 0x36);
			outerPad[j] = (byte) (k ^ 0x5C);
		}

		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}

		digest.update(innerPad);
		digest.update(dataBytes);

		byte[] hash = digest.digest();
		digest.reset();
		digest.update(outerPad);
		digest.update(hash, 0, 16);

		hash = digest.digest();

		if (hash != null) {
			StringBuffer hex = new StringBuffer(
					2 * hash.length);
			for (k = 0; k < hash.length; k++) {
				int m = hash[k] & 0xFF;
				if (m < 16)
					hex.append("0");
				hex.append(Integer.toString(m, 16));
			}
			return hex.toString();
		} else {
			return null;
		}
	}

	/**
	 * Returns the SHA-1 hex of ANDROID_ID, or null when the setting is null, since sha1Hex catches
	 * that failure.
	 */
	static String getAndroidId(Context context) {
		String str = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return sha1Hex(str);
	}

	/**
	 * Tries the hashed Android ID, then the device model, then the Wi-Fi MAC, and only when all
	 * are empty falls back to an ID persisted in the CYLEDOR_SDK preferences.
	 */
	public static String getDeviceId(Context ctx) {
		String androidId = getAndroidId(ctx);
		if (androidId == null || androidId.equals("")) {
			androidId = getDeviceModel();
			if (androidId == null || androidId.equals("")) {
				androidId = getWifiMacAddress(ctx);
				if (androidId == null || androidId.equals("")) {

					StringBuffer buffer = new StringBuffer();
					buffer.append("EMULATOR");

					SharedPreferences sp = ctx.getSharedPreferences("CYLEDOR_SDK", Context.MODE_PRIVATE);
					androidId = sp.getString("ckid", null);
					if (androidId == null || androidId.equals("")) {
						// (int)(random * 100) % 30 ranges over 0 to 29, so only the first 30 chars
						// ('1' to '0', then 'a' to 't') occur; a draw of 0.57 gives 57 % 30 = 27,
						// which is 'r'. The result is "EMULATOR" plus 32 chars, stored under
						// "ckid" so later calls reuse it.
						String strMaxIdChar = "1234567890abcdefghijklmnopqrstuvw";
						for (int i = 0; i < 32; i++) {
							buffer.append(strMaxIdChar
									.charAt(((int) (Math.random() * 100) % 30)));
						}
						androidId = buffer.toString();
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("ckid", androidId);
						editor.commit();
					}
				}
			}
		}

		return androidId;
	}

}
