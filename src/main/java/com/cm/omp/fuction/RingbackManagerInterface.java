/*
 * Wraps seven ringback-tone operations as blocking static calls, and each runs the same sequence.
 * It checks the app id taken from the context with InitCmOmpInterface. It then builds a small
 * UTF-8 XML request holding the operation's fields plus the network mode, and sends it through
 * CmccOmpSecurityInterface.EnablerCalling to ENABLE_CALLIING_URL joined with an operation suffix.
 * Finally it turns the returned map into a CodeMessageObject. No state is kept between calls; the
 * only shared piece is escapeXml, which every caller-supplied field passes through before entering
 * the XML. Two of the methods also parse an extra payload from the reply into the result's object
 * slot.
 */
package com.cm.omp.fuction;

import android.content.Context;
import android.util.Log;

import com.cm.omp.fuction.data.CodeMessageObject;
import com.cmcc.omp.security.CmccOmpSecurityInterface;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * 彩铃管理
 */
public class RingbackManagerInterface {

	/**
	 * 订购彩铃
	 * 
	 * @param context
	 * @param musicId
	 *            彩铃id （必填）
	 * @return
	 * 
	 */
	public static CodeMessageObject buyRingback(Context context, String musicId) {
		// Stays null on the early return below, so a caller gets null, not an object with an error
		// code, when the app id check fails.
		CodeMessageObject codeMessageObject = null;
		// 鉴权
		String appId = Constants.GETAPPID(context);
		// The gate runs before any request is built; a false result skips the network call
		// entirely.
		Boolean isRightAppId = InitCmOmpInterface.checkBeforeEnableCalling(appId);
		if (!isRightAppId) {
			return codeMessageObject;
		}
		// 构造请求数据
		String URI = Constants.ENABLE_CALLIING_URL + Constants.EC_BUY_RINGBACK;
		// This and the other change operations are sent as POST; queryPersonRingStore and
		// getRingbackMusicTestUrl use GET.
		String method = Constants.HTTP_METHOD_POST;
		Hashtable<String, String> reqHeaders = new Hashtable<String, String>();
		StringBuffer reqBodyXmlSB = new StringBuffer();
		reqBodyXmlSB.append("<?xml version='1.0' encoding='UTF-8'?>").append("<request>");
		// Caller input goes through escapeXml, so a musicId of a<b&c is written as a&lt;b&amp;c
		// and a null one as the text null, keeping the document well formed.
		reqBodyXmlSB.append("<musicId>").append(escapeXml(musicId)).append("</musicId>");
		reqBodyXmlSB.append("<net_mode>").append(NetMode.WIFIorMOBILE(context)).append("</net_mode>");
		reqBodyXmlSB.append("</request>");
		byte[] reqBody = null;
		try {
			// UTF-8 is a charset every Java platform must support, so this catch is not expected
			// to run; if it did, reqBody would stay null and be handed to EnablerCalling as is.
			reqBody = reqBodyXmlSB.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e(Constants.TAG, e.getMessage(),e);
		}
		// 执行鉴权访问
		Hashtable<String, Object> repMessage = CmccOmpSecurityInterface.EnablerCalling(URI, appId, method, reqHeaders,
				reqBody);

		// 解析鉴权访问返回值
		String errorCode = "";
		// A reply without an errorCode key leaves errorCode empty, and it is then compared with
		// RIGHTCODE like any other value.
		if (repMessage.containsKey("errorCode")) {
			errorCode = (String) repMessage.get("errorCode");
		}
		// From here on a non-null object is returned, whatever the reply held.
		codeMessageObject = new CodeMessageObject();
		// There are three outcomes. Success with a body gives the server's resCode and resMsg.
		// Success without a body gives the RIGHTCODE value as code and no message. Any other
		// errorCode is copied as the code, again with no message.
		if (errorCode.equals(Constants.RIGHTCODE)) {
			if (repMessage.containsKey("respBody")) {
				// 解析出其中的resCode和resMsg
				String resCode = PullXMLTool.pull2ResCode((PullXMLTool.byte2InputStream((byte[]) repMessage
						.get("respBody"))));
				// Each parse makes its own byte2InputStream call on the same response bytes
				// instead of sharing one stream.
				String resMsg = PullXMLTool.pull2ResMsg((PullXMLTool.byte2InputStream((byte[]) repMessage
						.get("respBody"))));
				// The result is logged at error level on every path, including success.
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
		// The code is set on every path that reaches here; the message only when errorCode matched
		// and respBody was present.
		return codeMessageObject;
	}

	/**
	 * 删除个人已下载铃音
	 * 
	 * @param context
	 * @param deleteCrbtId
	 *            铃音id （必填）
	 * @return
	 * 
	 */
	public static CodeMessageObject deletePersonRing(Context context, String deleteCrbtId) {
		// The flow is the same as buyRingback; only the endpoint and the crbtId element differ,
		// and null is returned when the app id check fails.
		CodeMessageObject codeMessageObject = null;
		// 鉴权
		String appId = Constants.GETAPPID(context);
		Boolean isRightAppId = InitCmOmpInterface.checkBeforeEnableCalling(appId);
		if (!isRightAppId) {
			return codeMessageObject;
		}
		// 构造请求数据
		String URI = Constants.ENABLE_CALLIING_URL + Constants.EC_DELETE_PERSON_RING;
		String method = Constants.HTTP_METHOD_POST;
		Hashtable<String, String> reqHeaders = new Hashtable<String, String>();
		StringBuffer reqBodyXmlSB = new StringBuffer();
		reqBodyXmlSB.append("<?xml version='1.0' encoding='UTF-8'?>").append("<request>");
		// The id is sent in a crbtId element, escaped like every caller field, so a null id
		// becomes the text null rather than an error.
		reqBodyXmlSB.append("<crbtId>").append(escapeXml(deleteCrbtId)).append("</crbtId>");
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
		// A missing errorCode key leaves the empty string, which then falls to the failure branch
		// unless it equals RIGHTCODE.
		if (repMessage.containsKey("errorCode")) {
			errorCode = (String) repMessage.get("errorCode");
		}
		codeMessageObject = new CodeMessageObject();
		// Success with a body takes the server's resCode and resMsg; success without a body, or a
		// non-matching errorCode, leaves only errorCode as the code.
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

	/**
	 * 设置默认铃音
	 * 
	 * @param context
	 * @param setDefaultCrbtId
	 *            铃音id （必填）
	 * @return
	 * 
	 */
	public static CodeMessageObject setDefaultRing(Context context, String setDefaultCrbtId) {
		// Uses the same request shape as deletePersonRing, a single escaped crbtId element, but
		// targets the set-default endpoint; a failed app id check returns null.
		CodeMessageObject codeMessageObject = null;
		// 鉴权
		String appId = Constants.GETAPPID(context);
		Boolean isRightAppId = InitCmOmpInterface.checkBeforeEnableCalling(appId);
		if (!isRightAppId) {
			return codeMessageObject;
		}
		// 构造请求数据
		String URI = Constants.ENABLE_CALLIING_URL + Constants.EC_SET_DEFAULT_RING;
		String method = Constants.HTTP_METHOD_POST;
		Hashtable<String, String> reqHeaders = new Hashtable<String, String>();
		StringBuffer reqBodyXmlSB = new StringBuffer();
		reqBodyXmlSB.append("<?xml version='1.0' encoding='UTF-8'?>").append("<request>");
		reqBodyXmlSB.append("<crbtId>").append(escapeXml(setDefaultCrbtId)).append("</crbtId>");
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
		// Only a matching errorCode together with a respBody yields the server's own code and
		// message.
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

	/**
	 * 查询个人彩铃库
	 * 
	 * @param context
	 * @return
	 * 
	 */
	public static CodeMessageObject queryPersonRingStore(Context context) {
		// Takes no caller input, so the request holds only net_mode; on success this method also
		// fills the object slot.
		CodeMessageObject codeMessageObject = null;
		// 鉴权
		String appId = Constants.GETAPPID(context);
		Boolean isRightAppId = InitCmOmpInterface.checkBeforeEnableCalling(appId);
		if (!isRightAppId) {
			return codeMessageObject;
		}
		// 构造请求数据
		String URI = Constants.ENABLE_CALLIING_URL + Constants.EC_QUERY_PERSON_RING_STORE;
		// Sent as GET, yet the XML body built below is still passed to EnablerCalling.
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
		// The branch mirrors the other methods, with one extra parse of the tone information on
		// the success-with-body path.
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
				// 解析出其中的铃音信息
				Object queryPersonRingStore = PullXMLTool.pull2ToneInfo((PullXMLTool.byte2InputStream((byte[]) repMessage
						.get("respBody"))));
				// The tone data is parsed from the same bytes a third time and stored only on the
				// success-with-body path; on the other paths the object slot is left unset.
				codeMessageObject.setObject(queryPersonRingStore);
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
	 * 赠送彩铃
	 * 
	 * @param context
	 * @param musicId
	 *            彩铃id （必填）
	 * @param receiveMdn
	 *            接收方号码（必填）
	 * @return
	 * 
	 */
	public static CodeMessageObject presentRingback(Context context, String musicId, String receiveMdn) {
		// The two caller fields, musicId and receiveMdn, are escaped separately; a null receiveMdn
		// becomes the text null inside receivemdn rather than an error.
		CodeMessageObject codeMessageObject = null;
		// 鉴权
		String appId = Constants.GETAPPID(context);
		Boolean isRightAppId = InitCmOmpInterface.checkBeforeEnableCalling(appId);
		if (!isRightAppId) {
			return codeMessageObject;
		}
		// 构造请求数据
		String URI = Constants.ENABLE_CALLIING_URL + Constants.EC_PRESENT_RINGBACK;
		String method = Constants.HTTP_METHOD_POST;
		Hashtable<String, String> reqHeaders = new Hashtable<String, String>();
		StringBuffer reqBodyXmlSB = new StringBuffer();
		reqBodyXmlSB.append("<?xml version='1.0' encoding='UTF-8'?>").append("<request>");
		reqBodyXmlSB.append("<musicId>").append(escapeXml(musicId)).append("</musicId>");
		// The receiving number goes in a receivemdn element after the musicId and before net_mode.
		reqBodyXmlSB.append("<receivemdn>").append(escapeXml(receiveMdn)).append("</receivemdn>");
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
		// A non-matching or missing errorCode is passed back as the code with no message.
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

	/**
	 * 开通按月彩铃业务
	 * 
	 * @param context
	 * @return
	 * 
	 */
	public static CodeMessageObject openRingbackByMonth(Context context) {
		// Takes no caller input; the request carries only net_mode, and the reply is reduced to a
		// code and a message.
		CodeMessageObject codeMessageObject = null;
		// 鉴权
		String appId = Constants.GETAPPID(context);
		Boolean isRightAppId = InitCmOmpInterface.checkBeforeEnableCalling(appId);
		if (!isRightAppId) {
			return codeMessageObject;
		}
		// 构造请求数据
		String URI = Constants.ENABLE_CALLIING_URL + Constants.EC_OPEN_RINGBACK_MUSIC_BY_MONTH;
		String method = Constants.HTTP_METHOD_POST;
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
		// A reply lacking respBody on success still yields an object whose code is the RIGHTCODE
		// value.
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

	/**
	 * 获取彩铃试听地址
	 * 
	 * @param context
	 * @param musicId
	 *            铃音ID
	 * @return
	 * 
	 */
	public static CodeMessageObject getRingbackMusicTestUrl(Context context, String musicId) {
		// Sends a GET request with one escaped musicId; on success with a body, the value parsed
		// by pull2Result is stored as the object alongside the code and message.
		CodeMessageObject codeMessageObject = null;
		// 鉴权
		String appId = Constants.GETAPPID(context);
		Boolean isRightAppId = InitCmOmpInterface.checkBeforeEnableCalling(appId);
		if (!isRightAppId) {
			return codeMessageObject;
		}
		// 构造请求数据
		String URI = Constants.ENABLE_CALLIING_URL + Constants.EC_GET_RINGBACK_MUSIC_TEST_URL;
		String method = Constants.HTTP_METHOD_GET;
		Hashtable<String, String> reqHeaders = new Hashtable<String, String>();
		StringBuffer reqBodyXmlSB = new StringBuffer();
		reqBodyXmlSB.append("<?xml version='1.0' encoding='UTF-8'?>").append("<request>");
		reqBodyXmlSB.append("<musicId>").append(escapeXml(musicId)).append("</musicId>");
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
		// A matching errorCode alone is not enough for the parsed result; respBody must be present
		// too.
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
				Object rintextBean = PullXMLTool.pull2Result((PullXMLTool.byte2InputStream((byte[]) repMessage
						.get("respBody"))));
				// Set only when errorCode equals RIGHTCODE and respBody is present; otherwise
				// callers see no object from this method.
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

	// 转义XML特殊字符，null按"null"写入
	private static String escapeXml(String value) {
		// A null value becomes the four-character text null, so the element is still written and
		// the request still sent.
		if (value == null) {
			return "null";
		}
		// '&' is replaced first. Doing it later would turn the '&' of the entities just added into
		// "&amp;", giving "&amp;lt;" for '<'.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

}
