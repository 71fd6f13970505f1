/*
 * Queries the server for the terminal's subscription to an 18-digit application id and returns the
 * outcome as a Hashtable of strings. Both methods run the same chain: a registration or session
 * precondition, argument checks, a TSO-type check and CmccOmpInit.init. They then post an XML
 * request carrying the encrypted IMSI, a token and a counter over a raw socket as a hand-built
 * HTTP/1.1 request, and cut tag values out of the reply. Each early exit stores a numeric
 * errorCode and returns at once, while on success errorCode holds the server's statuscode.
 */
package com.cmcc.omp.security;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.URL;
import java.util.Hashtable;

public class CmccOmpTerProductSubQuery {
	/**
	 * Every returned table has an errorCode key: 5053 when the precondition fails, 5100 for bad
	 * arguments, 5251 when the TSO type is -1, 5050 when init fails, 5150 with no network or when
	 * reading the reply throws, 5151 on an IOException while connecting or writing, 5200 when the
	 * reply has no statuscode tag, otherwise the server's statuscode.
	 */
	protected static Hashtable queryTerProductSub(String productUrl, String appid) {
		Log.v("CmccOmpTerProductSubQuery", "TerProductSubQuery is Calling");
		Hashtable result = new Hashtable();
		// With extra flag "0" (the ConfUrlField default) only the in-memory registration flag is
		// checked; any other value instead requires a stored session id of exactly 32 characters
		// that is neither empty nor "0".
		if(CmccOmpInit.confUrlField.getExtraFlag().equals("0")){
			if(CmccOmpInit.isRegistered==false) {
				String errorCode = "5053";
				result.put("errorCode", errorCode);
				return result;
			}
		}else{
			String sessionid = CmccOmpSharedPreferences.getSessionId();
			if(sessionid==null||sessionid.equals("")||sessionid.equals("0")||sessionid.length()!=32){
				String errorCode = "5053";
				result.put("errorCode", errorCode);
				return result;
			}
		}
		// appid must be exactly 18 characters that Long.parseLong accepts, e.g.
		// "123456789012345678"; any 18-digit value fits in a long, so the parse rejects
		// non-numeric text rather than overflow, and a sign followed by 17 digits also parses.
		if (productUrl == null || appid == null || appid.length() != 18 || "".equals(productUrl)) {
			String errorCode = "5100";
			result.put("errorCode", errorCode);
			return result;
		}else{
			try {
				Long.parseLong(appid);
			} catch (Exception e) {
				e.printStackTrace();
				String errorCode = "5100";
				result.put("errorCode", errorCode);
				return result;
			}
		}
		
		// These checks come before init, so a bad TSO type or failed init ends the call before any
		// request is built or the network is touched.
		int tsoType = CmccOmpInit.getTsoType();
		if (tsoType == -1) {
			String errorCode = "5251";
			result.put("errorCode", errorCode);
			return result;
		}
		Log.i("timestamp", " isInitSuccess  is need initialize .... cmcc omp product query ");
		boolean isInitSuccess = CmccOmpInit.init(appid, CmccOmpInit.appContext);
		Log.i("timestamp", "isInitSuccess = " + isInitSuccess);
		if (!isInitSuccess) {
			String errorCode = "5050";
			result.put("errorCode", errorCode);
			return result;
		}
		
		// The counter is read once and used twice, for generating the token and for the counter
		// element, so both parts of one request carry the same value.
		String counter = CmccOmpSharedPreferences.getCounter();
		long startTime=System.currentTimeMillis();
		Log.v("test_time","CmccOmpTerProductSubQuery: start time 0 " + startTime);
		String termperproductquerySend = "<?xml version='1.0' encoding='UTF-8'?><request><operation>terproductsubquery</operation><appid>"
		+ appid
		+ "</appid><encryptedimsi>"
		+ CmccOmpInit.encrypt(CmccOmpInit.getImsi(), CmccOmpInit.getDeviceId(), CmccOmpInit.encryptionKey)
		+ "</encryptedimsi><token>"
		+ CmccOmpInit.generateToken(CmccOmpSharedPreferences.getSeed(),counter,CmccOmpInit.encryptionKey)
		+ "</token><apptype>1</apptype><counter>"
		+ counter
		+ "</counter></request>";

		BufferedWriter bw = null;
		String hostname = null;
		int port = 0;
		String requesturi = CmccOmpInit.confUrlField.getGlobalTerProductSubQuery();
		int termperproductquerySendLen = termperproductquerySend.length();
		Socket mSocket;
		long B=System.currentTimeMillis();
		Log.v("test_time","CmccOmpTerProductSubQuery: start time A " + B+" , Time-consuming : "+(B-startTime));
		if (CmccOmpInit.isNetworkAvailable()) {
			try {
				// productUrl supplies only the host name; its own port and path are not used, the
				// port comes from confUrlField's httpPort and the path from
				// getGlobalTerProductSubQuery. A malformed URL throws MalformedURLException, an
				// IOException, so it ends as 5151.
				URL url = new URL(productUrl);
				hostname = url.getHost();
				Log.i("CmccOmpTerProductSubQuery","hostname = " + hostname);
				port = Integer.parseInt(CmccOmpInit.confUrlField.getHttpPort());
				Log.i("CmccOmpTerProductSubQuery","port = " + port);
				// With a proxy the socket connects to the configured proxy host and port, and
				// hostname:port appear only in the request line and the Host header.
				if (CmccOmpInit.useProxy) {
					mSocket = new Socket(CmccOmpInit.proxyHost, CmccOmpInit.proxyPort);
				} else {
					mSocket = new Socket(hostname, port);
				}
				bw = new BufferedWriter(new OutputStreamWriter(mSocket
						.getOutputStream(), "utf-8"));

				// through the proxy the request line carries the absolute URI
				if (CmccOmpInit.useProxy) {
					Log.i("CmccOmpTerProductSubQuery","POST http://" + hostname + ":" + port + requesturi
							+ " HTTP/1.1\r\n");
					bw.write("POST http://" + hostname + ":" + port + requesturi
							+ " HTTP/1.1\r\n");
				} else {
					bw.write("POST " + requesturi + " HTTP/1.1\r\n");
				}
				// Headers are written by hand with CRLF endings; the bare CRLF after
				// Content-Length separates them from the XML body, and the writer encodes
				// everything as UTF-8.
				bw.write("Content-type: application/x-java-serialized-object\r\n");
				bw.write("Cache-Control: no-cache\r\n");
				bw.write("Pragma: no-cache\r\n");
				bw.write("User-Agent: Java/1.5.0_07\r\n");
				bw.write("Host: " + hostname + ":" + port + "\r\n");
				bw
						.write("Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2\r\n");
				bw.write("Connection: keep-alive\r\n");
				bw.write("Content-Length: " + termperproductquerySendLen + "\r\n");
				bw.write("\r\n");
				bw.write(termperproductquerySend);
				CmccOmpInit.writeLog("已定购产品查询请求", termperproductquerySend, 1);
				// flush pushes the buffered request onto the socket before the reply is read;
				// without it the server could wait for bytes still held in the writer.
				bw.flush();

				// nums is a one-element array handed to readResponse; its first slot is read
				// afterwards as an offset into the response text.
				int[] nums = new int[1];
				String httpResponse;
				try {
	 				InputStream is = mSocket.getInputStream();
	 				httpResponse = new String(CmccOmpInit.readResponse(is, nums));
					long D=System.currentTimeMillis();
					Log.v("test_time","CmccOmpTerProductSubQuery: start time D " + D+" , Time-consuming : "+(D-B));
					CmccOmpInit.writeLog("已定购产品查询应答", httpResponse, 0);
					httpResponse.substring(nums[0]);
					httpResponse.replaceAll(" ", "");
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("CmccOmpTerProductSubQuery","e = " + e.toString());
					String errorCode = "5150";
					result.put("errorCode", errorCode);
					return result;
				} finally{
					try
					{
						bw.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
				StringBuffer sb = new StringBuffer();
				int A_=0,B_=0;
				// The reply is scanned as plain text, not parsed as XML: each value is the text
				// between the first opening tag and the first matching closing tag. Without a
				// statuscode tag the result is 5200.
				if(httpResponse.contains("<statuscode>")){
					sb.delete(0, sb.length());
					sb.append(httpResponse);
					// The added constant is the opening tag's length, so for
					// "<statuscode>0</statuscode>" at position 0, A_ is 12 and B_ is 13, giving
					// "0".
					A_=sb.indexOf("<statuscode>")+12;
					B_=sb.indexOf("</statuscode>");
					String statuscode = sb.substring(A_, B_);
					result.put("errorCode", statuscode);
					// A non-zero statuscode returns with errorCode alone; substatus and the other
					// keys are added only when statuscode is "0".
					if(!statuscode.equals("0")){
						return result;
					}
				
					A_=sb.indexOf("<substatus>")+11;
					B_=sb.indexOf("</substatus>");
					String substatus= sb.substring(A_, B_);
 		  			result.put("substatus", substatus);
	 		  		// Only substatus "1" or "2" adds pid, apppid and apppdesc; apppdesc is
	 		  		// optional and stored as "" when its tag is absent, while pid and apppid are
	 		  		// read without a presence check.
	 		  		if(substatus.equals("1")||substatus.equals("2")){
						A_=sb.indexOf("<pid>")+5;
						B_=sb.indexOf("</pid>");
						String pid= sb.substring(A_, B_);
 		  				result.put("pid",pid);
		
						
						A_=sb.indexOf("<apppid>")+8;
						B_=sb.indexOf("</apppid>");
						String apppid= sb.substring(A_, B_);
 									
						result.put("apppid",apppid);
						
						
						String apppdesc ="";
						if(sb.toString().contains("<apppdesc>")){
							A_=sb.indexOf("<apppdesc>")+10;
							B_=sb.indexOf("</apppdesc>");
							apppdesc= sb.substring(A_, B_);
						}
						result.put("apppdesc",apppdesc);
					}
				
					// expiretime is always put into the table, as "" when the tag is missing, so
					// on a status-0 reply callers get a non-null value for this key.
					String expiretime = "";
					if(sb.toString().contains("<expiretime>")){
							A_=sb.indexOf("<expiretime>")+12;
							B_=sb.indexOf("</expiretime>");
							expiretime= sb.substring(A_, B_);
							
					}else{
							expiretime = "";
					}
					result.put("expiretime", expiretime);
					A_=sb.indexOf("<errormessage>")+14;
					B_=sb.indexOf("</errormessage>");
					String errormessage= sb.substring(A_, B_);
					
					result.put("errormessage",errormessage);

			}else{
			
				String errorCode = "5200";
				result.put("errorCode", errorCode);
		
				return result;
			}
			} catch (IOException e) {
					e.printStackTrace();
					String errorCode = "5151";
					result.put("errorCode", errorCode);
			   } finally {
					if (bw != null) {
						try {
							bw.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
			}					
		} else {
			String errorCode = "5150";
			result.put("errorCode", errorCode);
		}
		return result;
	}
	/**
	 * Same request, reply handling and error codes as queryTerProductSub, except the first check
	 * always requires CmccOmpInit.isRegistered whatever the extra flag says, and no timings are
	 * logged.
	 */
	protected static Hashtable queryTerProductSubBasic(String productUrl, String appid) {
		Log.v("CmccOmpTerProductSubQuery", "TerProductSubQuery is Calling");
		Hashtable result = new Hashtable();
		if(CmccOmpInit.isRegistered==false ){
			String errorCode = "5053";
			result.put("errorCode", errorCode);
			return result;
		}
		if (productUrl == null || appid == null || appid.length() != 18 || "".equals(productUrl)) {
			String errorCode = "5100";
			result.put("errorCode", errorCode);
			return result;
		}else{
			try {
				Long.parseLong(appid);
			} catch (Exception e) {
				e.printStackTrace();
				String errorCode = "5100";
				result.put("errorCode", errorCode);
				return result;
			}
		}
		
		int tsoType = CmccOmpInit.getTsoType();
		if (tsoType == -1) {
			String errorCode = "5251";
			result.put("errorCode", errorCode);
			return result;
		}
		Log.i("timestamp", " isInitSuccess  is need initialize .... cmcc omp product query ");
		boolean isInitSuccess = CmccOmpInit.init(appid, CmccOmpInit.appContext);
		Log.i("timestamp", "isInitSuccess = " + isInitSuccess);
		if (!isInitSuccess) {
			String errorCode = "5050";
			result.put("errorCode", errorCode);
			return result;
		}
		
		String counter = CmccOmpSharedPreferences.getCounter();
		String termperproductquerySend = "<?xml version='1.0' encoding='UTF-8'?><request><operation>terproductsubquery</operation><appid>"
		+ appid
		+ "</appid><encryptedimsi>"
		+ CmccOmpInit.encrypt(CmccOmpInit.getImsi(), CmccOmpInit.getDeviceId(), CmccOmpInit.encryptionKey)
		+ "</encryptedimsi><token>"
		+ CmccOmpInit.generateToken(CmccOmpSharedPreferences.getSeed(),counter,CmccOmpInit.encryptionKey)
		+ "</token><apptype>1</apptype><counter>"
		+ counter
		+ "</counter></request>";

		BufferedWriter bw = null;
		String hostname = null;
		int port = 0;
		String requesturi = CmccOmpInit.confUrlField.getGlobalTerProductSubQuery();
		int termperproductquerySendLen = termperproductquerySend.length();
		Socket mSocket;
		if (CmccOmpInit.isNetworkAvailable()) {
			try {
				URL url = new URL(productUrl);
				hostname = url.getHost();
				Log.i("CmccOmpTerProductSubQuery","hostname = " + hostname);
				port = Integer.parseInt(CmccOmpInit.confUrlField.getHttpPort());
				Log.i("CmccOmpTerProductSubQuery","port = " + port);
				if (CmccOmpInit.useProxy) {
					mSocket = new Socket(CmccOmpInit.proxyHost, CmccOmpInit.proxyPort);
				} else {
					mSocket = new Socket(hostname, port);
				}
				bw = new BufferedWriter(new OutputStreamWriter(mSocket
						.getOutputStream(), "utf-8"));
				
				// through the proxy the request line carries the absolute URI
				if (CmccOmpInit.useProxy) {
					Log.i("CmccOmpTerProductSubQuery","POST http://" + hostname + ":" + port + requesturi
							+ " HTTP/1.1\r\n");
					bw.write("POST http://" + hostname + ":" + port + requesturi
							+ " HTTP/1.1\r\n");
				} else {
					bw.write("POST " + requesturi + " HTTP/1.1\r\n");
				}
				bw.write("Content-type: application/x-java-serialized-object\r\n");
				bw.write("Cache-Control: no-cache\r\n");
				bw.write("Pragma: no-cache\r\n");
				bw.write("User-Agent: Java/1.5.0_07\r\n");
				bw.write("Host: " + hostname + ":" + port + "\r\n");
				bw
						.write("Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2\r\n");
				bw.write("Connection: keep-alive\r\n");
				bw.write("Content-Length: " + termperproductquerySendLen + "\r\n");
				bw.write("\r\n");
				bw.write(termperproductquerySend);
				CmccOmpInit.writeLog("已定购产品查询请求", termperproductquerySend, 1);
				bw.flush();

				int[] nums = new int[1];
				String httpResponse;
				try {
	 				InputStream is = mSocket.getInputStream();
	 				httpResponse = new String(CmccOmpInit.readResponse(is, nums));
					CmccOmpInit.writeLog("已定购产品查询应答", httpResponse, 0);
					httpResponse.substring(nums[0]);
					httpResponse.replaceAll(" ", "");
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("CmccOmpTerProductSubQuery","e = " + e.toString());
					String errorCode = "5150";
					result.put("errorCode", errorCode);
					return result;
				} finally{
					try
					{
						bw.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
				StringBuffer sb = new StringBuffer();
				int A_=0,B_=0;
				if(httpResponse.contains("<statuscode>")){
					sb.delete(0, sb.length());
					sb.append(httpResponse);
					A_=sb.indexOf("<statuscode>")+12;
					B_=sb.indexOf("</statuscode>");
					String statuscode = sb.substring(A_, B_);
					result.put("errorCode", statuscode);
					if(!statuscode.equals("0")){
						return result;
					}
				
					A_=sb.indexOf("<substatus>")+11;
					B_=sb.indexOf("</substatus>");
					String substatus= sb.substring(A_, B_);
 		  			result.put("substatus", substatus);
	 		  		if(substatus.equals("1")||substatus.equals("2")){
						A_=sb.indexOf("<pid>")+5;
						B_=sb.indexOf("</pid>");
						String pid= sb.substring(A_, B_);
 		  				result.put("pid",pid);
		
						
						A_=sb.indexOf("<apppid>")+8;
						B_=sb.indexOf("</apppid>");
						String apppid= sb.substring(A_, B_);
 									
						result.put("apppid",apppid);
						
						
						String apppdesc ="";
						if(sb.toString().contains("<apppdesc>")){
							A_=sb.indexOf("<apppdesc>")+10;
							B_=sb.indexOf("</apppdesc>");
							apppdesc= sb.substring(A_, B_);
						}
						result.put("apppdesc",apppdesc);
					}
				
					String expiretime = "";
					if(sb.toString().contains("<expiretime>")){
							A_=sb.indexOf("<expiretime>")+12;
							B_=sb.indexOf("</expiretime>");
							expiretime= sb.substring(A_, B_);
							
					}else{
							expiretime = "";
					}
					result.put("expiretime", expiretime);
					A_=sb.indexOf("<errormessage>")+14;
					B_=sb.indexOf("</errormessage>");
					String errormessage= sb.substring(A_, B_);
					
					result.put("errormessage",errormessage);

			}else{
			
				String errorCode = "5200";
				result.put("errorCode", errorCode);
		
				return result;
			}
			} catch (IOException e) {
					e.printStackTrace();
					String errorCode = "5151";
					result.put("errorCode", errorCode);
			   } finally {
					if (bw != null) {
						try {
							bw.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
			}					
		} else {
			String errorCode = "5150";
			result.put("errorCode", errorCode);
		}
		return result;
	}
	

}
