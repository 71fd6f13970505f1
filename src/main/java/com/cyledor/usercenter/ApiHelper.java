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
	public static String Secret_key;

	public static ProgressDialog showProgressDialog(Context paramContext,
			CharSequence paramCharSequence1, CharSequence paramCharSequence2,
			boolean paramBoolean, boolean paramCancelable) {
		ProgressDialog localProgressDialog = new ProgressDialog(paramContext);
		localProgressDialog.setTitle(paramCharSequence1);
		localProgressDialog.setMessage(paramCharSequence2);
		localProgressDialog.setIndeterminate(false);
		localProgressDialog.setCancelable(paramCancelable);
		localProgressDialog.show();
		return localProgressDialog;
	}

	public static String getDeviceModel() {
		String str = "";
		Build localBuild = new Build();
		if ((localBuild.MODEL != null) && (!Build.MODEL.equals(""))) {
			str = Build.MODEL;
		}
		return str;

	}

	public static String getWifiMacAddress(Context paramContext) {
		String str = null;
		if (paramContext == null) {
			str = null;
		} else {
			WifiManager localWifiManager = (WifiManager) paramContext.getSystemService("wifi");
			WifiInfo localWifiInfo = localWifiManager.getConnectionInfo();
			String str2 = localWifiInfo.getMacAddress();
			Log.d("test", "mac++  " + localWifiInfo.getMacAddress());
			if ((str2 == null) || ("".equals(str2))) {
				str = "";
			} else {
				str = str2.replace(":", "");
			}
		}
		return str;
	}

	public static String readStreamToString(InputStream paramInputStream) {
		BufferedReader localBufferedReader = new BufferedReader(
				new InputStreamReader(paramInputStream));
		StringBuilder localStringBuilder = new StringBuilder();
		try {
			String str;
			while (true) {
				str = localBufferedReader.readLine();
				if (str == null) {
					break;
				}
				localStringBuilder.append(str);
			}
		} catch (IOException localIOException4) {
			localIOException4.printStackTrace();
		} finally {
			try {
				paramInputStream.close();
			} catch (IOException localIOException3) {
				localIOException3.printStackTrace();
			}
		}
		return localStringBuilder.toString();
	}

	/**
	 * 相邻的奇数位和偶数位交换位置
	 */
	static String swapBytePairs(String paramString) {
		byte[] arrayOfByte = paramString.getBytes();
		// 末尾的若干字节保持不变
		int limit = arrayOfByte.length % 2 == 0 ? 5 : 4;
		for (int i = 0; i < arrayOfByte.length - limit; i += 2) {
			byte b = arrayOfByte[i];
			arrayOfByte[i] = arrayOfByte[(i + 1)];
			arrayOfByte[(i + 1)] = b;
		}
		paramString = new String(arrayOfByte);
		return paramString;
	}

	public static String buildPayOrderInfo(String strOut_trade_no,
			ProductInfo paramProductInfo) {
		String strOrderInfo = "";
		// 商户PID
		String strTEMP = strOrderInfo + "partner=" + "\"" + "YOUR_PARTNER_ID"
				+ "\"";
		strOrderInfo = strTEMP;
		strTEMP = strOrderInfo + "&";
		strOrderInfo = strTEMP;
		// 商户收款帐户号
		strTEMP = strOrderInfo + "seller=" + "\"" + "YOUR_PARTNER_ID" + "\"";
		strOrderInfo = strTEMP;
		strTEMP = strOrderInfo + "&";
		strOrderInfo = strTEMP;
		// 商户订单号
		strTEMP = strOrderInfo + "out_trade_no=" + "\"" + strOut_trade_no
				+ "\"";
		strOrderInfo = strTEMP;
		strTEMP = strOrderInfo + "&";
		strOrderInfo = strTEMP;
		// 商品名称
		strTEMP = strOrderInfo + "subject=" + "\""
				+ paramProductInfo.getSubject() + "\"";
		strOrderInfo = strTEMP;
		strTEMP = strOrderInfo + "&";
		strOrderInfo = strTEMP;
		strTEMP = strOrderInfo + "body=" + "\"" + paramProductInfo.getSubject()
				+ "\"";
		strOrderInfo = strTEMP;
		strTEMP = strOrderInfo + "&";
		strOrderInfo = strTEMP;
		strTEMP = strOrderInfo + "total_fee=" + "\""
				+ paramProductInfo.getMoney() + "\"";
		strOrderInfo = strTEMP;
		strTEMP = strOrderInfo + "&";
		strOrderInfo = strTEMP;
		strTEMP = strOrderInfo + "notify_url=\""
				+ "http://api.sdkhost.example/v1/payNotice/alipayNotice" + "\"";
		strOrderInfo = strTEMP;
		Log.d("test", "strOrderInfo:" + strOrderInfo);
		return strOrderInfo;
	}

	public static String postApiRequest(String paramString1, String paramString2, String paramString3,
			String paramString4, String paramString6, String paramString7, long paramLong,
			String paramString8) {
		String strResult = null;
		if ("0".equals(paramString8)) {
			Log.d("test", "SWITCH IS OFF");
			return "SWITCH IS OFF";
		}

		ApiHelper.Secret_key = paramString2;

		HttpClient localHttpClient = new DefaultHttpClient();

		HttpPost localHttpPost;
		if ((paramString7 == null) || ("".equals(paramString7))) {
			localHttpPost = new HttpPost(
					"http://api.sdkhost.example/v1/" + paramString3 + "/" + paramString4);
		} else {
			localHttpPost = new HttpPost(
					"http://api.sdkhost.example/v1/" + paramString3 + "/" + paramString4
							+ "?url_to=" + paramString7);
		}
		Log.d("test", "http://api.sdkhost.example/v1/" + paramString3 + "/" + paramString4);
		try {
			ArrayList localArrayList = new ArrayList(2);
			long l = System.currentTimeMillis() / 1000L;
			String str4 = String.valueOf(l + paramLong) + paramString1 + paramString2;
			String str5 = digestHex(str4).substring(0, 16);
			String str6 = String.valueOf(paramString1) + "." + str5 + "."
					+ (l + paramLong);
			localArrayList.add(new BasicNameValuePair("token", Base64Util
					.encode(str6.getBytes())));
			localArrayList.add(new BasicNameValuePair("json_data",
					paramString6));
			Log.d("test", "json_data" + paramString6);
			localHttpPost.setEntity(new UrlEncodedFormEntity(localArrayList));
			HttpResponse localHttpResponse = localHttpClient
					.execute(localHttpPost);
			if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(localHttpResponse.getEntity());
				Log.d("test", "strResult" + strResult);
			} else {
				strResult = localHttpResponse.getStatusLine().toString();
			}
		} catch (ClientProtocolException localClientProtocolException) {
			localClientProtocolException.printStackTrace();
			strResult = localClientProtocolException.getMessage().toString();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			strResult = localIOException.getMessage().toString();
		}
		return strResult;
	}

	public static String buildSignedJson( HashMap paramHashMap ){
		String str1 ;
		String str3 ;
		String str4 ;
		String str5 ;
		String strEncoded ;
		int i = 0 ;
		str1 = null ;
		String[] arrayOfString = new String[paramHashMap.size()];
		Object[] arrayOfObject = paramHashMap.keySet().toArray();
		for(i=0; i < arrayOfObject.length; i++){
			arrayOfString[i] = arrayOfObject[i].toString();
		}
		Arrays.sort(arrayOfString);
		String strTemp = null;
		StringBuffer localStringBuffer = new StringBuffer();
		for(i=0; i < arrayOfString.length; i++){
			strTemp = (String)paramHashMap.get(arrayOfString[i]);
			localStringBuffer.append(strTemp);
			Log.d("test", arrayOfString[i] + "-" + (String)paramHashMap.get(arrayOfString[i]) );
		}
		str3 = digestHex(localStringBuffer.toString());
		str4 = digestHex(str3 + Secret_key );
		Log.d("test", "sign@@@@" + str4);
		paramHashMap.put("sign", str4);
		str5 = new JSONObject(paramHashMap).toString();
		strEncoded = Base64Util.encode(str5.getBytes());
		str1 = swapBytePairs(strEncoded);
		Log.d("test", "gggggggg" + str1);
		return str1;
	}

	public static JSONObject parseQueryToJson(String paramString1, String paramString2) {
		JSONObject localJSONObject = new JSONObject();
		try {
			String[] arrayOfString = paramString1.split(paramString2);
			for (int i = 0; i < arrayOfString.length; i++) {
				String[] arrayOfString1 = arrayOfString[i].split("=");
				localJSONObject.put(arrayOfString1[0], arrayOfString[i].substring(1 + arrayOfString1[0].length()));
			}
			return localJSONObject;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return localJSONObject;
	}

	public static void showAlertDialog(Context context, String title,
			String message, int paramInt4) {
		AlertDialog.Builder dd = new AlertDialog.Builder(context);
		dd.setIcon(android.R.drawable.ic_dialog_alert);
		dd.setTitle(title);
		dd.setMessage(message);
		dd.setPositiveButton("", null);
		dd.show();
	}
	public static void sendGetRequest(String paramString1, String paramString2, HashMap paramHashMap) {
		int i = 0;
		String[] arrayOfString = new String[paramHashMap.size()];
		Object[] OBJ = paramHashMap.keySet().toArray();
		for (i = 0; i < OBJ.length; i++) {
			arrayOfString[i] = OBJ[i].toString();
		}
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append("http://api.sdkhost.example/v1/" + paramString1 + "/" + paramString2 + "?");
		for (i = 0; i < arrayOfString.length; i++) {
			localStringBuffer.append(arrayOfString[i] + "=" + (String) paramHashMap.get(arrayOfString[i]));
			localStringBuffer.append("&");
		}
		localStringBuffer.deleteCharAt(-1 + localStringBuffer.length());
		String str = localStringBuffer.toString().replace(" ", "%20");
		try {
			HttpURLConnection localHttpURLConnection = (HttpURLConnection) new URL(str).openConnection();
			localHttpURLConnection.setConnectTimeout(5000);
			localHttpURLConnection.setUseCaches(false);
			localHttpURLConnection.setRequestMethod("GET");
			if (localHttpURLConnection.getResponseCode() == 200)
				Log.d("test", "");
			return;
		} catch (MalformedURLException localMalformedURLException) {
			localMalformedURLException.printStackTrace();
			return;
		} catch (ProtocolException localProtocolException) {
			localProtocolException.printStackTrace();
			return;
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}
	}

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
		if( "SWITCH IS OFF".equals(result) ){
			msg.what = 20000;
			msg.obj = "SWITCH IS OFF";
			mHandler.sendMessage(msg);
			rtnval = true;
		}
		return rtnval;
	}

	public static boolean verifyRsaSignature(String paramString1, String paramString2, String paramString3) {
		boolean flag;
		try {
			KeyFactory localKeyFactory = KeyFactory.getInstance("RSA");
			byte[] arrayOfByte = Base64Util.decode(paramString3);
			PublicKey localPublicKey = localKeyFactory.generatePublic(new X509EncodedKeySpec(arrayOfByte));
			Signature localSignature = Signature.getInstance("");
			localSignature.initVerify(localPublicKey);
			localSignature.update(paramString1.getBytes("utf-8"));
			boolean bool = localSignature.verify(Base64Util.decode(paramString2));
			flag = bool;
		} catch (Exception localException) {
			localException.printStackTrace();
			flag = false;
		}
		return flag;
	}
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

	public static String digestHex(String paramString) {
		try {
			MessageDigest localMessageDigest = MessageDigest.getInstance("");
			byte[] arrayOfByte = localMessageDigest.digest(paramString
					.getBytes("UTF-8"));
			StringBuffer localStringBuffer = new StringBuffer();
			for (int i = 0; i < arrayOfByte.length; i++) {
				int j = arrayOfByte[i] & 0xff;
				if (j < 16) {
					localStringBuffer.append("0");
				}
				localStringBuffer.append(Integer.toHexString(j));
			}
			paramString = localStringBuffer.toString();
		} catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
			localNoSuchAlgorithmException.printStackTrace();
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			localUnsupportedEncodingException.printStackTrace();
		}
		return paramString;
	}

    /*
	 * 签名处理
	 */

	public static String signWithRsa(String paramString1, String paramString2) {
		try {
			byte[] arrayOfByte = Base64Util.decode(paramString2);
			PKCS8EncodedKeySpec localPKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(
					arrayOfByte);
			KeyFactory localKeyFactory = KeyFactory.getInstance("RSA");
			PrivateKey localPrivateKey = localKeyFactory
					.generatePrivate(localPKCS8EncodedKeySpec);
			Signature localSignature = Signature.getInstance("");
			localSignature.initSign(localPrivateKey);
			localSignature.update(paramString1.getBytes("utf-8"));
			String str = Base64Util.encode(localSignature.sign());
			paramString1 = str;
		} catch (Exception localException) {
			localException.printStackTrace();
			paramString1 = null;
		}
		return paramString1;
	}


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
	static String sha1Hex(String paramString1) {
		String str = null;
		try {
			MessageDigest localMessageDigest = MessageDigest.getInstance("SHA-1");
			localMessageDigest.update(paramString1.getBytes("UTF-8"), 0, paramString1.length());
			byte[] arrayOfByte = localMessageDigest.digest();
			StringBuffer localStringBuffer = new StringBuffer();
			for (int i = 0; i < arrayOfByte.length; i++) {
				// 先高四位，后低四位
				int k = (0xF0 & arrayOfByte[i]) >>> 4;
				for (int j = 0; j < 2; j++) {
					if ((k < 0) || (k > 9)) {
						k = k - 10 + 97;
						localStringBuffer.append((char) k);
					} else {
						k += 48;
						localStringBuffer.append((char) k);
					}
					k = 0xF & arrayOfByte[i];
				}
			}
			str = localStringBuffer.toString();
		} catch (Exception localException) {
			return str;
		}
		return str;
	}

	public static String hmacHex(String paramString1, String paramString2) {
		byte[] arrayOfByte1 = new byte[64];
		byte[] arrayOfByte2 = new byte[64];
		byte[] arrayOfByte3;
		byte[] arrayOfByte4;
		try {
			arrayOfByte3 = paramString2.getBytes("UTF-8");
			arrayOfByte4 = paramString1.getBytes("UTF-8");
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			arrayOfByte3 = paramString2.getBytes();
			arrayOfByte4 = paramString1.getBytes();
		}

		Arrays.fill(arrayOfByte1, arrayOfByte3.length, 64, (byte) 54);
		Arrays.fill(arrayOfByte2, arrayOfByte3.length, 64, (byte) 92);

		int k;

		for (int j = 0; j < arrayOfByte3.length; j++) {
			k = arrayOfByte3[j];
			arrayOfByte1[j] = (byte) (k ^ 0x36);
			arrayOfByte2[j] = (byte) (k ^ 0x5C);
		}

		MessageDigest localMessageDigest;
		try {
			localMessageDigest = MessageDigest.getInstance("");
		} catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
			localNoSuchAlgorithmException.printStackTrace();
			return null;
		}

		localMessageDigest.update(arrayOfByte1);
		localMessageDigest.update(arrayOfByte4);

		byte[] arrayOfByte5 = localMessageDigest.digest();
		localMessageDigest.reset();
		localMessageDigest.update(arrayOfByte2);
		localMessageDigest.update(arrayOfByte5, 0, 16);

		arrayOfByte5 = localMessageDigest.digest();

		if (arrayOfByte5 != null) {
			StringBuffer localStringBuffer = new StringBuffer(
					2 * arrayOfByte5.length);
			for (k = 0; k < arrayOfByte5.length; k++) {
				int m = arrayOfByte5[k] & 0xFF;
				if (m < 16)
					localStringBuffer.append("0");
				localStringBuffer.append(Integer.toString(m, 16));
			}
			return localStringBuffer.toString();
		} else {
			return null;
		}
	}

	static String getAndroidId(Context paramContext) {
		String str = Settings.Secure.getString(paramContext.getContentResolver(), "android_id");
		return sha1Hex(str);
	}

	public static String getDeviceId(Context ctx) {
		String androidId = getAndroidId(ctx);
		if (androidId == null || androidId.equals("")) {
			androidId = getDeviceModel();
			if (androidId == null || androidId.equals("")) {
				androidId = getWifiMacAddress(ctx);
				if (androidId == null || androidId.equals("")) {

					StringBuffer buffer = new StringBuffer();
					buffer.append("EMULATOR");

					SharedPreferences sp = ctx.getSharedPreferences("CYLEDOR_SDK", 0);
					androidId = sp.getString("ckid", null);
					if (androidId == null || androidId.equals("")) {
						String strMaxIdChar = "1234567890abcdefghijklmnopqrstuvw";
						for (int i = 0; i < 32; i++) {
							buffer.append(strMaxIdChar
									.charAt(((int) (Math.random() * 100) % 30)));
						}
						androidId = buffer.toString();
						SharedPreferences.Editor localEditor = sp.edit();
						localEditor.putString("ckid", androidId);
						localEditor.commit();
					}
				}
			}
		}

		return androidId;
	}

}
