/*
 * Two static helpers that send an HTTP POST and return the response body as a string.
 * androidHttpConnection uses Apache HttpClient and appends the form-encoded parameters to the URL
 * itself. It returns null on failure, and on a non-timeout I/O error it also posts what 999 to
 * Constants.mainHandler. httpUrlConnection writes a raw byte body under an OEPAUTH Authorization
 * header. It returns an empty string unless the server answers 200, and shows a toast when
 * anything throws.
 */
package com.example.fishjoycmomp.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.example.fishjoycmomp.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpPostCore {
	
	/**
	 * 使用apache HttpPost发送http请求
	 * @param url
	 * @param params
	 * @return
	 */
		public static String androidHttpConnection(String url,
				Map<String, String> params) {
			// Stays null on timeout or I/O failure, so callers must handle a null body.
			String result_str = null;
			try {
				HttpClient client = new DefaultHttpClient();// http客户端
				// 20000 ms is 20 seconds, for both connecting and waiting on socket reads.
				client.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);// 连接超时
				client.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 20000);// 请求超时
				List<NameValuePair> formparams = new ArrayList<NameValuePair>();
				if (params != null) {
					// Map order decides parameter order, and a HashMap gives no fixed order.
					for (Entry<String, String> entry : params.entrySet()) {
						formparams.add(new BasicNameValuePair(entry.getKey(),
								entry.getValue()));
					}
				}
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
						HTTP.UTF_8);// 包括请求参数
				// The encoded pairs are glued straight onto the URL and nothing adds "?" between
				// them, so the address must already end with its query separator. For example, an
				// address ending in "?" plus a=1 and b="x y" becomes "...?a=1&b=x+y". The POST
				// body itself stays empty.
				url = url + EntityUtils.toString(entity);
				Constants.setText("Http--->:" + url);
				HttpPost post = new HttpPost(url);
				HttpResponse response = client.execute(post);
				HttpEntity entity_result = response.getEntity(); 
				result_str = EntityUtils.toString(entity_result); 
			} catch (SocketTimeoutException e) {
				Constants.setText("网络超时...");
			} catch (IOException e) {
				// The same what 999 error signal that GetUrl_Thread sends when it gets an
				// unreadable reply.
				Message msg = new Message();
				msg.what = 999;
				Constants.mainHandler.sendMessage(msg);
				e.printStackTrace();
			}
			return result_str;
		}
		
		/**
		 * 使用HttpUrlConnection发送http请求
		 * @param context 上下文
		 * @param url 请求地址
		 * @param params 请求内容
		 * @param dialog 正在请求对话框
		 * @return String
		 */
		public  static String httpUrlConnection(Context context, String url,
				byte[] params, ProgressDialog dialog) {
			// An empty string, not null, is returned for non-200 answers and for exceptions.
			String responseBody = "";
			Log.i("Demo", "address----" + url);
			try {
				URL obj = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

				conn.setDoOutput(true);
				conn.setDoInput(true);

				// 30 seconds each for the connect and read timeouts.
				conn.setConnectTimeout(30 * 1000);
				conn.setReadTimeout(30 * 1000);
				conn.setUseCaches(false);// 可以设置不缓存直接从服务器获取数据
				conn.setRequestMethod("POST");
				// Quoted fields, all taken from GetAppInfoInterface for this context, joined by
				// commas after the realm.
				conn.addRequestProperty("Authorization", "OEPAUTH realm=\"OEP\""+ ","
						+ "IMSI=\"" + GetAppInfoInterface.getIMSI(context) + "\","
						+ "appID=\"" + GetAppInfoInterface.getAppid(context) + "\","
						+ "pubKey=\"" + GetAppInfoInterface.getSign(context) + "\","
						+ "netMode=\"" + GetAppInfoInterface.getNetMode(context) + "\","
						+ "packageName=\"" + GetAppInfoInterface.getPackageName(context) + "\","
						+ "version=\"" + GetAppInfoInterface.getSDKVersion() + "\"");
				// A null params throws here and lands in the catch, so the method returns the
				// empty string.
				conn.setRequestProperty("Content-length", "" + params.length);
				conn.setRequestProperty("Accept", "*/*");
				conn.setRequestProperty("Content-Type", "*/*");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Charset", "UTF-8"); 
				Log.i("Demo","output before");
				OutputStream output = conn.getOutputStream();
				output.write(params);
				output.flush();
				Log.i("Demo","output flush");
				// getResponseCode sends the written body and waits for the status line.
				int responseCode = conn.getResponseCode();
				
				Log.i("Demo","responseCode-----"+responseCode);
				if (HttpURLConnection.HTTP_OK == responseCode) {
					ByteArrayOutputStream byteIn = new ByteArrayOutputStream();
					byte[] b = new byte[1024];

					// Reads in chunks of up to 1024 bytes until read returns -1.
					do {
						InputStream input = conn.getInputStream();
						int len = input.read(b, 0, 1024);

						if (len == -1) {
							break;
						}

						byteIn.write(b, 0, len);

					} while (true);

					// Decoding happens once, after all chunks are collected, so a multi-byte UTF-8
					// character split across two reads still decodes correctly.
					responseBody = new String(byteIn.toByteArray(), "UTF-8");
					Log.i("Demo","responseBody------------\r\n"+responseBody);
				}

			} catch (Exception e) {
				Toast.makeText(context, "数据请求出错，请稍后重试", Toast.LENGTH_LONG)
						.show();
				Log.e("Demo", e.getMessage(), e);
			}
			return responseBody;
		}
}
