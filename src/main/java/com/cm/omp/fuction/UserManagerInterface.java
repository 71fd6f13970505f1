/*
 * Sends two user-account requests, a base-info query and a membership change, through one
 * sequence: an app id check, a UTF-8 XML body holding net_mode and any escaped caller field, an
 * EnablerCalling call, then mapping of errorCode and respBody into a CodeMessageObject. Either
 * method returns null when the app id check fails and a filled object otherwise. escapeXml is
 * private here and applied to changeType.
 */
package com.cm.omp.fuction;

import android.content.Context;
import android.util.Log;

import com.cm.omp.fuction.data.CodeMessageObject;
import com.cmcc.omp.security.CmccOmpSecurityInterface;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * 用户 管理
 */
public class UserManagerInterface {

	/**
	 * 获取用户基本信息
	 * 
	 * @param context
	 * @return
	 * 
	 */
	public static CodeMessageObject getUserBaseInfo(Context context) {
		// Stays null if the app id check below fails, so callers must test for null before reading
		// the code.
		CodeMessageObject codeMessageObject = null;
		// 鉴权
		String appId = Constants.GETAPPID(context);
		Boolean isRightAppId = InitCmOmpInterface.checkBeforeEnableCalling(appId);
		if (!isRightAppId) {
			return codeMessageObject;
		}
		// 构造请求数据
		String URI = Constants.ENABLE_CALLIING_URL + Constants.EC_GET_USER_BASE_INFO;
		// Sent as GET, but the XML body carrying net_mode is still passed along.
		String method = Constants.HTTP_METHOD_GET;
		Hashtable<String, String> reqHeaders = new Hashtable<String, String>();
		StringBuffer reqBodyXmlSB = new StringBuffer();
		reqBodyXmlSB.append("<?xml version='1.0' encoding='UTF-8'?>").append("<request>");
		reqBodyXmlSB.append("<net_mode>").append(NetMode.WIFIorMOBILE(context)).append("</net_mode>");
		reqBodyXmlSB.append("</request>");
		byte[] reqBody = null;
		try {
			reqBody = reqBodyXmlSB.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e(Constants.TAG, e.getMessage(),e);
		}
		// 执行鉴权访问
		Hashtable<String, Object> repMessage = CmccOmpSecurityInterface.EnablerCalling(URI, appId, method, reqHeaders,
				reqBody);

		// 解析鉴权访问返回值
		String errorCode = "";
		if (repMessage.containsKey("errorCode")) {
			errorCode = (String) repMessage.get("errorCode");
		}
		codeMessageObject = new CodeMessageObject();
		// Success with a body gives resCode, resMsg and the parsed user info; other paths set only
		// errorCode as the code.
		if (errorCode.equals(Constants.RIGHTCODE)) {
			if (repMessage.containsKey("respBody")) {
				// 解析出其中的resCode和resMsg
				String resCode = PullXMLTool.pull2ResCode((PullXMLTool.byte2InputStream((byte[]) repMessage
						.get("respBody"))));
				String resMsg = PullXMLTool.pull2ResMsg((PullXMLTool.byte2InputStream((byte[]) repMessage
						.get("respBody"))));
				Log.e(Constants.TAG, Constants.RESCODE + resCode + ";" + Constants.RESMSG + resMsg);
				codeMessageObject.setCode(resCode);
				codeMessageObject.setMessage(resMsg);
				// 解析结果
				Object rintextBean = PullXMLTool.pull2UserInfo((PullXMLTool.byte2InputStream((byte[]) repMessage
						.get("respBody"))));
				// Set only when errorCode equals RIGHTCODE and respBody is present.
				codeMessageObject.setObject(rintextBean);
			} else {
				Log.e(Constants.TAG, Constants.RESPBODY + "null");
				codeMessageObject.setCode(errorCode);
			}
		} else {
			Log.e(Constants.TAG, Constants.ERRORCODEIS + errorCode);
			codeMessageObject.setCode(errorCode);
		}
		return codeMessageObject;
	}

	/**
	 * 会员变更接口
	 * 
	 * @param context
	 * @param changeType
	 *            是变更类型（必填）
	 * @return
	 * 
	 */
	public static CodeMessageObject memberOperator(Context context, String changeType) {
		// Same flow as getUserBaseInfo without the extra parse; changeType is sent in a type
		// element and null is returned on a failed app id check.
		CodeMessageObject codeMessageObject = null;
		// 鉴权
		String appId = Constants.GETAPPID(context);
		Boolean isRightAppId = InitCmOmpInterface.checkBeforeEnableCalling(appId);
		if (!isRightAppId) {
			return codeMessageObject;
		}
		// 构造请求数据
		String URI = Constants.ENABLE_CALLIING_URL + Constants.EC_MEMBER_OPERATOR;
		String method = Constants.HTTP_METHOD_POST;
		Hashtable<String, String> reqHeaders = new Hashtable<String, String>();
		StringBuffer reqBodyXmlSB = new StringBuffer();
		reqBodyXmlSB.append("<?xml version='1.0' encoding='UTF-8'?>").append("<request>");
		// changeType goes in as given after escaping; a null one is sent as the text null.
		reqBodyXmlSB.append("<type>").append(escapeXml(changeType)).append("</type>");
		reqBodyXmlSB.append("<net_mode>").append(NetMode.WIFIorMOBILE(context)).append("</net_mode>");
		reqBodyXmlSB.append("</request>");
		byte[] reqBody = null;
		try {
			reqBody = reqBodyXmlSB.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e(Constants.TAG, e.getMessage(),e);
		}
		// 执行鉴权访问
		Hashtable<String, Object> repMessage = CmccOmpSecurityInterface.EnablerCalling(URI, appId, method, reqHeaders,
				reqBody);

		// 解析鉴权访问返回值
		String errorCode = "";
		if (repMessage.containsKey("errorCode")) {
			errorCode = (String) repMessage.get("errorCode");
		}
		codeMessageObject = new CodeMessageObject();
		// Success with a body gives resCode and resMsg; otherwise only errorCode is stored, empty
		// if the reply lacked that key.
		if (errorCode.equals(Constants.RIGHTCODE)) {
			if (repMessage.containsKey("respBody")) {
				// 解析出其中的resCode和resMsg
				String resCode = PullXMLTool.pull2ResCode((PullXMLTool.byte2InputStream((byte[]) repMessage
						.get("respBody"))));
				String resMsg = PullXMLTool.pull2ResMsg((PullXMLTool.byte2InputStream((byte[]) repMessage
						.get("respBody"))));
				Log.e(Constants.TAG, Constants.RESCODE + resCode + ";" + Constants.RESMSG + resMsg);

				codeMessageObject.setCode(resCode);
				codeMessageObject.setMessage(resMsg);
			} else {
				Log.e(Constants.TAG, Constants.RESPBODY + "null");
				codeMessageObject.setCode(errorCode);
			}
		} else {
			Log.e(Constants.TAG, Constants.ERRORCODEIS + errorCode);
			codeMessageObject.setCode(errorCode);
		}
		return codeMessageObject;
	}

	// 转义XML特殊字符，null按"null"写入
	private static String escapeXml(String value) {
		if (value == null) {
			return "null";
		}
		// '&' must be replaced first, or the '&' of entities added earlier would be escaped again
		// and '<' would end as &amp;lt;. For example, a<b&c becomes a<b&amp;c and then
		// a&lt;b&amp;c.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

}
