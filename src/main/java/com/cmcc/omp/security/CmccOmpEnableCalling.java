/*
 * Makes an authorized HTTP call for an app and reports the outcome in a Hashtable. The checks run
 * in a fixed order: SDK readiness, arguments, appId, network type, stored token, and then pid.
 * After that it builds an OMPAUTH Authorization header and sends the caller's method, headers and
 * optional body. It then reads the statuscode response header and, on HTTP 200, the body. It reads
 * shared state from CmccOmpInit (config, initSuccess, context, tokenKey) and the stored counter,
 * key id and pid from CmccOmpSharedPreferences. "errorCode" holds either a local code or the
 * server's statuscode, and "respBody" holds the raw body bytes.
 */
package com.cmcc.omp.security;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class CmccOmpEnableCalling {
	/**
	 * Package-private, so the class is used through its static method.
	 */
	CmccOmpEnableCalling() {

	}

	/**
	 * @Title:enableCalling
	 * @Description:商品授权能力调用接口
	 * @param url
	 *            请求地址
	 * @param appId
	 *            商品包Id
	 * @param method
	 *            请求方法
	 * @param conHeader
	 *            请求头
	 * @param httpBody
	 *            请求包体
	 * @return returnHashtable 返回包体
	 **/
	protected static Hashtable enableCalling(String url, String appId,
			String method, Hashtable conHeader, byte[] httpBody) {
		Log.v("CmccOmpEnableCalling", "EnablerCalling is Calling");

		// Each early exit puts only "errorCode" here, and a response without a statuscode header
		// returns this table empty.
		Hashtable returnHashtable = new Hashtable();
		// .1SDK是否初始化成功检查
		if (CmccOmpInit.config.getAuthCheckMode().equals("0")) {
			if (!CmccOmpInit.initSuccess) {
				returnHashtable.put("errorCode", "5053");
				return returnHashtable;
			}
		} else {
			String pidTest = CmccOmpSharedPreferences.getPid();
			if (pidTest == null || pidTest.equals("") || pidTest.equals("0")
					|| pidTest.length() != 32) {
				returnHashtable.put("errorCode", "5053");
				return returnHashtable;
			}
		}

		// 2请求参数是否合法检查
		if (url == null || appId == null || appId.length() != 18
				|| method == null || "".equals(url) || "".equals(method)) {
			CmccOmpInit.writeLog("errorCode:8001",
					"\u53c2\u6570\u4f20\u5165\u4e0d\u6b63\u786e", 2);
			returnHashtable.put("errorCode", "5100");
			return returnHashtable;
		}

		// 5contentID解密成功检查
		if (!CmccOmpInit.checkAppId(appId, CmccOmpInit.context)) {
			returnHashtable.put("errorCode", "5050");

			return returnHashtable;
		} else {
			// 6网络检查

			if (CmccOmpInit.getNetworkType() == -1) {
				returnHashtable.put("errorCode", "5251");
				return returnHashtable;
			}

			// time1 starts the phase timings that are logged as points 0, A, D and E.
			long time1 = System.currentTimeMillis();
			Log.v("test_time", "CmccOmpEnableCalling: start time 0 "
					+ time1 + " , Time-consuming : "
					+ (time1 - time1));

			// Decryption runs only when both key id and counter are stored. Otherwise token stays
			// "" and the header carries token="". A decrypted token that is empty, null or not
			// exactly 44 characters gives 5004.
			String counter = CmccOmpSharedPreferences.getCounter();
			String keyIdTemp = CmccOmpSharedPreferences.getKeyId();
			String token = "";
			if (keyIdTemp != null && counter != null) {
				// 7token解密成功检查
				token = CmccOmpInit.decryptToken(keyIdTemp, counter,
						CmccOmpInit.tokenKey);
				if ((token == null) || (token.length() == 0)) {
					returnHashtable.put("errorCode", "5004");
					CmccOmpInit.writeLog("errorCode:5004",
							"\u672c\u5730\u6821\u9a8c\u6388\u6743Token\u65e0\u6548\uff1a"
									+ token, 2);
					return returnHashtable;
				} else if (token.length() != 44) {
					CmccOmpInit.writeLog("errorCode:5004",
							"\u672c\u5730\u6821\u9a8c\u6388\u6743Token\u65e0\u6548\uff1a"
									+ token, 2);

					returnHashtable.put("errorCode", "5004");
					return returnHashtable;
				}
			}

			// pid is checked again in every auth mode. A failure here gives 5052, not the 5053 of
			// the readiness step.
			String pidTest = CmccOmpSharedPreferences.getPid();
			if (pidTest == null || pidTest.equals("") || pidTest.equals("0")
					|| pidTest.length() != 32) {
				returnHashtable.put("errorCode", "5052");
				Log.e("CmccOmpEnableCalling", "error pid : "+pidTest);
				CmccOmpInit.writeLog("errorCode:8004",
						"\u672c\u5730\u6821\u9a8c\u6388\u6743pid\u65e0\u6548\uff1a"
								+ pidTest, 2);
				return returnHashtable;
			}

			// Example result: OMPAUTH
			// realm="OMP",appid="<appId>",token="<token>",counter="<counter>",pid="<pid>",apptype="1".
			// A null counter is appended as the text "null".
			StringBuilder authorization = new StringBuilder();
			authorization.append("OMPAUTH realm=\"OMP\",appid=\"").append(appId)
					.append("\",token=\"").append(token).append("\",counter=\"")
					.append(counter).append("\",pid=\"").append(pidTest)
					.append("\",apptype=\"1\"");

			String authorizationHeader = authorization.toString();
			if (authorization != null) {
				authorization = null;
			}

			Log.d("CmccOmpEnableCalling_001", "counter = " + counter);
			String httpbodyString = null;
			if (httpBody != null) {
				httpbodyString = httpBody.toString();
				Log.v("CmccOmpEnableCalling", "httpbodyString : "+httpbodyString+" length : "+httpbodyString.length());
			}

			// 是否有网络连接
			if (!CmccOmpInit.isNetworkConnected()) {
				returnHashtable.put("errorCode", "5150");
				return returnHashtable;
			}
			/** end 是否有网络连接 */

			long time2 = System.currentTimeMillis();
			Log.v("test_time", "CmccOmpEnableCalling: start time A "
					+ time2 + " , Time-consuming : "
					+ (time2 - time1));

			// 设置访问地址
			URL httpUrl;
			HttpURLConnection conn;
			// A malformed URL throws MalformedURLException, which is an IOException, so it maps to
			// 5151. Connect and read each time out after 30 seconds. GET is replaced by the
			// caller's method once headers are set.
			try {
				Log.i("CmccOmpEnableCalling", "Enable Calling url = " + url);
				// 设置URL格式的URL
				httpUrl = new URL(url);
				// 设置连接URL格式的HttpURLConnection
				conn = (HttpURLConnection) httpUrl.openConnection();
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setRequestMethod("GET");
			} catch (IOException e) {
				e.printStackTrace();
				returnHashtable.put("errorCode", "5151");
				return returnHashtable;
			}

			// Header keys and values are cast to String. Authorization is set afterwards, so it
			// replaces any Authorization entry the caller passed.
			if (conHeader != null) {
				Enumeration headerKeys = conHeader.keys();
				while (headerKeys.hasMoreElements()) {
					String keyHead = (String) headerKeys.nextElement();
					Log.v("CmccOmpEnableCalling", "head key:" + keyHead);
					String valueHead = (String) conHeader.get(keyHead);
					Log.v("CmccOmpEnableCalling", "head key:" + keyHead
							+ "----head value:" + valueHead);
					conn.setRequestProperty(keyHead, valueHead);
				}
			}
			conn.setRequestProperty("Authorization", authorizationHeader);

			// An unsupported method name throws ProtocolException, an IOException, and is reported
			// as 5151.
			try {
				Log.i("CmccOmpEnableCalling", "method = " + method);
				conn.setRequestMethod(method);
			} catch (IOException e) {
				e.printStackTrace();
				returnHashtable.put("errorCode", "5151");
				return returnHashtable;
			}

			// POST request to write bytes to an OutputStream

			if (httpBody != null) {
				try {
					OutputStream os = conn.getOutputStream();
					os.write(httpBody);
					os.flush();
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
					returnHashtable.put("errorCode", "80044");

					return returnHashtable;
				}
			}

			// Read the response body from a InputStream

			int code = 0;
			// getResponseCode sends the request and reads the HTTP status, and any I/O failure
			// here gives 5151.
			try {
				code = conn.getResponseCode();
				Log.i("CmccOmpEnableCalling", "getResponseCode = " + code);
			} catch (IOException e) {
				e.printStackTrace();
				returnHashtable.put("errorCode", "5151");
				return returnHashtable;
			}

			// The statuscode header drives the result. If it is absent, the empty table is
			// returned. If it is present, it is logged, and in status check mode "0" any value
			// other than "0" is returned at once as errorCode without reading the body.
			String statuscode = conn.getHeaderField("statuscode");
			Log.i("CmccOmpEnableCalling", "statuscode = " + statuscode);

			if (statuscode != null) {
				CmccOmpInit.writeLog("\u80fd\u529b\u8c03\u7528\u5e94\u7b54",
						statuscode, 2);
				if (CmccOmpInit.config.getStatusCheckMode().equals("0")) {
					if (statuscode == null) {
						returnHashtable.put("errorCode", "5150");
						return returnHashtable;
					}

					if (!statuscode.equals("0")) {
						returnHashtable.put("errorCode", statuscode);
						return returnHashtable;
					}
				}
			} else {
				// 没有statuscode应答头时不再处理应答
				return returnHashtable;
			}

			long time4 = System.currentTimeMillis();
			Log.v("test_time", "CmccOmpEnableCalling: start time D "
					+ time4 + " , Time-consuming : "
					+ (time4 - time2));

			// A missing Content-Length makes trim throw NullPointerException, which sets bodySize
			// to -1, meaning read until end of stream. Only that missing-header case is caught
			// here.
			String headerLength;
			int bodySize = 0;
			try {
				headerLength = conn.getHeaderField("Content-Length");
				headerLength = headerLength.trim();
				bodySize = Integer.parseInt(headerLength);

				Log.i("CmccOmpEnableCalling", "bodySize = "
						+ bodySize);
			} catch (NullPointerException exception) {
				// no Content-Length (chunked): read to the end of the stream
				bodySize = -1;
			}

			try {
				// The body is read only for HTTP 200. Other codes leave no "respBody", but
				// errorCode is still set below.
				if (code == 200) {
					if (CmccOmpInit.config.getStatusCheckMode().equals("0")
							&& !statuscode.equals("0")) {
					} else {
						InputStream inputStream = conn.getInputStream();

						ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();

						byte[] returnData;

						int tempSize = 0;

						if (bodySize == 0) {
							Log.i("CmccOmpEnableCalling", " bodySize == 0 ......");
						}

						// Each pass reads into a buffer sized by available(), or 1 byte when none
						// is available. Example: with Content-Length 10, reads of 4 and then 6
						// bring tempSize to 10 and stop the loop. With bodySize 0 the loop is
						// skipped and the body is empty, and with -1 it runs until read returns
						// -1.
						while (bodySize != 0) {

							int available = inputStream.available();

							int tempbufferSize = available != 0 ? available : 1;

							byte[] b = new byte[tempbufferSize];

							int readSize = inputStream.read(b);

							if (readSize == -1) {
								break;
							}

							byteOutput.write(b, 0, readSize);
							b = null;

							tempSize += readSize;

							if (bodySize > 0 && tempSize >= bodySize) {
								break;
							}
						}

						// The body is logged as a String in the platform default charset, but
						// stored as bytes.
						returnData = byteOutput.toByteArray();
						CmccOmpInit.writeLog(
								"\u80fd\u529b\u8c03\u7528\u5e94\u7b54",
								new String(returnData), 2);
						byteOutput.close();
						byteOutput = null;
						inputStream.close();
						inputStream = null;
						Log.i("CmccOmpEnableCalling", "returnData = "
								+ new String(returnData));
						
						returnHashtable.put("respBody", returnData);
					}
				}
			} catch (IOException e) {
				returnHashtable.put("errorCode", "5151");
				e.printStackTrace();
				return returnHashtable;
			}

			Log.i("CmccOmpEnableCalling", "code = " + code);
			Log.i("CmccOmpEnableCalling", "statuscode = " + statuscode);

			// statuscode cannot be null here, because the null case returned earlier, so errorCode
			// becomes the server's value, for example "0".
			if (statuscode != null) {
				returnHashtable.put("errorCode", statuscode);
			}

			long time5 = System.currentTimeMillis();
			Log.v("test_time", "CmccOmpEnableCalling: start time E "
					+ time5 + " , Time-consuming : "
					+ (time5 - time4));

			Log.v("test_time", "CmccOmpEnableCalling: start time 0 to A "
					+ " and time D to E "
					+ " , Time-consuming : "
					+ ((time2 - time1) + (time5 - time4)));

			Log.v("test_time", "CmccOmpEnableCalling: start time 0 to E"
					+ " , Time-consuming : " + (time5 - time1));

		}
		// Only the full request path reaches here with statuscode as errorCode; the appId failure
		// returns from its own branch.
		return returnHashtable;
	}
}
