/*
 * Queries the remote enabler for vibrate-ring data: each public method builds an XML request from
 * its caller's values, sends it through CmccOmpSecurityInterface.EnablerCalling, and turns the
 * returned Hashtable into a CodeMessageObject. Both methods take the same path. They run the
 * InitCmOmpInterface pre-call check with the app id, append the escaped parameters and the NetMode
 * network mode to the XML, encode it as UTF-8 and post it to ENABLE_CALLIING_URL plus an
 * operation-specific suffix. Parsing of code, message and payload happens only when errorCode is
 * "0" and a respBody is present.
 */
package com.cm.omp.fuction;

import android.content.Context;
import android.util.Log;

import com.cm.omp.fuction.data.CodeMessageObject;
import com.cmcc.omp.security.CmccOmpSecurityInterface;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class VibrateRingManagerInterface {
	
	/**
	 * 查询震动铃音下载地址
	 * 
	 * @param mContext
	 * @param musicId（震动铃音ID）
	 * @param bizCode（业务代码）
	 * @param bizType（业务类型）
	 * @return 返回码、返回信息及结果；调用前检查未通过时返回null
	 */
	public static CodeMessageObject queryVibrateRingDownloadUrl(
			final Context mContext, final String musicId, final String bizCode, final String bizType) {
		CodeMessageObject codeMessageObject = null;
		if (InitCmOmpInterface.checkBeforeEnableCalling(Constants.GETAPPID(mContext))) {
			Hashtable headers = new Hashtable();
			// Caller values go through escapeXml so characters such as "<" cannot break the
			// request; the net_mode value comes from NetMode and is inserted without escaping.
			String paras = "<?xml version='1.0' encoding='UTF-8'?>" + "<request>"
						+ "<musicId>" + escapeXml(musicId) + "</musicId>" + "<bizCode>" + escapeXml(bizCode) + "</bizCode>"
						+ "<biztype>" + escapeXml(bizType) + "</biztype>"
						+ "<net_mode>" + NetMode.WIFIorMOBILE(mContext) + "</net_mode>"
						+ "</request>";
			// If encoding fails, body stays null and is still passed to EnablerCalling. The catch
			// is effectively unreachable, because every Java platform must support UTF-8.
			byte[] body = null;
			try {
				body = paras.getBytes("UTF-8");
			} catch (UnsupportedEncodingException unsupportedEncodingException) {
				Log.e(Constants.TAG, unsupportedEncodingException.getMessage(), unsupportedEncodingException);
			}
			// The target is the shared base URL plus this operation's suffix, and the headers
			// table is sent empty.
			Hashtable respHeaders = CmccOmpSecurityInterface.EnablerCalling(
					Constants.ENABLE_CALLIING_URL
					+ Constants.EC_QUERY_VIBRATE_RING_DOWNLOAD_URL,
					Constants.GETAPPID(mContext),
					Constants.HTTP_METHOD_GET, headers, body);
			// Defaulting to "" keeps the equals check below from failing when the response has no
			// errorCode key. Such a response falls to the else branch and the result gets code "".
			String errorCode = "";
			if (respHeaders.containsKey("errorCode")) {
				errorCode = (String)respHeaders.get("errorCode");
			}
			codeMessageObject = new CodeMessageObject();
			if(errorCode.equals("0")) {
				if (respHeaders.containsKey("respBody")) {
					// Each PullXMLTool parse gets its own stream built from the same respBody
					// bytes, so the code, message and payload are read in three separate passes.
					String ResCode = PullXMLTool.pull2ResCode(PullXMLTool.byte2InputStream((byte[])respHeaders.get("respBody")));
					String ResMsg = PullXMLTool.pull2ResMsg(PullXMLTool.byte2InputStream((byte[])respHeaders.get("respBody")));
					Log.e(Constants.TAG, Constants.RESCODE+ResCode + ";"+ Constants.RESMSG+ResMsg);
					codeMessageObject.setCode(ResCode);
					codeMessageObject.setMessage(ResMsg);
					codeMessageObject.setObject(PullXMLTool.pull2Result(PullXMLTool.byte2InputStream((byte[])respHeaders.get("respBody"))));
				} else {
					// With errorCode "0" but no body, the result carries code "0" and no message
					// or object.
					Log.e(Constants.TAG, Constants.RESPBODY+"null");
					codeMessageObject.setCode(errorCode);
				}
			} else {
				// Reached for any code other than "0", including "" when the key was missing; only
				// the code is set.
				Log.e(Constants.TAG, Constants.ERRORCODEIS+errorCode);
				codeMessageObject.setCode(errorCode);
			} 
		}
		return codeMessageObject;
	}
		
	/**
	 * 查询震动铃音的下载方式
	 * @param mContext
	 * @param musicId铃音ID
	 * @return 返回码、返回信息及业务信息；调用前检查未通过时返回null
	 */
	public static CodeMessageObject queryVibrateRingWay(
			final Context mContext, final String musicId) {
		CodeMessageObject codeMessageObject = null;
		if (InitCmOmpInterface.checkBeforeEnableCalling(Constants.GETAPPID(mContext))) {
			Hashtable headers = new Hashtable();
			String paras = "<?xml version='1.0' encoding='UTF-8'?>" + "<request>"
						+ "<musicId>" + escapeXml(musicId) + "</musicId>"
						+ "<net_mode>" + NetMode.WIFIorMOBILE(mContext) + "</net_mode>"
						+ "</request>";
			byte[] body = null;
			try {
				body = paras.getBytes("UTF-8");
			} catch (UnsupportedEncodingException unsupportedEncodingException) {
				Log.e(Constants.TAG, unsupportedEncodingException.getMessage(), unsupportedEncodingException);
			}
			Hashtable respHeaders = CmccOmpSecurityInterface.EnablerCalling(
					Constants.ENABLE_CALLIING_URL
					+ Constants.EC_QUERY_VIBRATE_RING_WAY,
					Constants.GETAPPID(mContext),
					Constants.HTTP_METHOD_GET, headers, body);
			String errorCode = "";
			if (respHeaders.containsKey("errorCode")) {
				errorCode = (String)respHeaders.get("errorCode");
			}
			codeMessageObject = new CodeMessageObject();
			if(errorCode.equals("0")) {
				if (respHeaders.containsKey("respBody")) {
					String ResCode = PullXMLTool.pull2ResCode(PullXMLTool.byte2InputStream((byte[])respHeaders.get("respBody")));
					String ResMsg = PullXMLTool.pull2ResMsg(PullXMLTool.byte2InputStream((byte[])respHeaders.get("respBody")));
					Log.e(Constants.TAG, Constants.RESCODE+ResCode + ";"+ Constants.RESMSG+ResMsg);

					//下面是XML解析的写法
					codeMessageObject.setCode(ResCode);
					codeMessageObject.setMessage(ResMsg);
					// Here the payload is the parsed business info (pull2BizInfo), whereas the
					// download-URL query uses pull2Result.
					codeMessageObject.setObject(PullXMLTool.pull2BizInfo(PullXMLTool.byte2InputStream((byte[])respHeaders.get("respBody"))));
				} else {
					Log.e(Constants.TAG, Constants.RESPBODY+"null");
					codeMessageObject.setCode(errorCode);
				}
			} else {
				Log.e(Constants.TAG, Constants.ERRORCODEIS+errorCode);
				codeMessageObject.setCode(errorCode);
			} 
		}
		return codeMessageObject;
	}

	/**
	 * 转义XML特殊字符，防止参数破坏请求报文
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return "null";
		}
		// "&" must be replaced first. Otherwise the "&" of the entities added afterwards would be
		// escaped again. Example: "a<b" becomes "a&lt;b", not "a&amp;lt;b".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
