/*
 * Builds an XML request holding a song ID and the current network mode, posts it through
 * CmccOmpSecurityInterface.EnablerCalling, and turns the reply into a CodeMessageObject. A
 * pre-call check on the app ID gates the request, and null is returned when that check refuses.
 * When the error code matches the success code and a body is present, the same response bytes are
 * parsed three separate times for resCode, resMsg and the URL-like result. In every other case
 * only the error code is stored.
 */
package com.cm.omp.fuction;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cm.omp.fuction.data.CodeMessageObject;
import com.cmcc.omp.security.CmccOmpSecurityInterface;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class OnlineListenerMusicInterface {
	
	
	/**
	 * 获取在线收听歌曲URL
	 * @param _context-上下文
	 * @param _musicId-歌曲ID
	 * @return 结果集，未通过调用前检查时为null
	 */
	public static CodeMessageObject getOnLineListenerSongUrl(Context _context,String _musicId) {
		/**结果集 */
		CodeMessageObject dataObject = null;
		/** 是否继续进行调用 */
		boolean isUse = InitCmOmpInterface.checkBeforeEnableCalling(Constants.GETAPPID(_context));
		/** 继续进行调用 */
		if (isUse) {
			/** 请求头对象 */
			Hashtable requestPorperties = new Hashtable();
			/** 请求内容 */
			StringBuffer content = new StringBuffer();
			/** 创建XML请求参数，歌曲ID需转义 */
			content.append("<?xml version='1.0' encoding='UTF-8'?>");
			content.append("<request>");
			// The song ID is HTML-escaped so characters such as < or & cannot break the XML; a
			// null ID is appended as the literal text "null".
			content.append("<musicId>").append(_musicId == null ? null : TextUtils.htmlEncode(_musicId)).append("</musicId>");
			content.append("<net_mode>").append(NetMode.WIFIorMOBILE(_context)).append("</net_mode>");
			content.append("</request>");
			/** 结果集 */
			Hashtable result = null;
			/** 获取参数 */
			byte[] bt = null;
			// Java always supports UTF-8, so this catch exists only to satisfy the checked
			// exception.
			try {
				/** 获取请求内容 */
				bt = content.toString().getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.e(Constants.TAG, e.getMessage(), e);
			}
			/** 调用能力接口 */
			result = CmccOmpSecurityInterface.EnablerCalling(Constants.ENABLE_CALLIING_URL + Constants.EC_GET_ONLINE_LISTENER_SONG_URL,
					Constants.GETAPPID(_context), Constants.HTTP_METHOD_POST, requestPorperties, bt);
			/** 调用是否成功code */
			String errorCode = "";
			/** 是否包含errorCode信息 */
			if (result.containsKey("errorCode")) {
				// errorCode starts as the empty string so the equals check below has a non-null
				// receiver even when the key is absent.
				errorCode = (String) result.get("errorCode");
			}
			/** 初始化结果集 */
			dataObject = new CodeMessageObject();
			/** 判断返回成功码 */
			if (errorCode.equals(Constants.RIGHTCODE)) {
				/** 是否包含respBody信息 */
				if (result.containsKey("respBody")) {
					/** 解析返回码 */
					String resCode = PullXMLTool.pull2ResCode(PullXMLTool.byte2InputStream((byte[]) result.get("respBody")));
					// Each parse gets a fresh stream over the same respBody bytes, because a
					// parser consumes the stream it reads.
					String resMsg = PullXMLTool.pull2ResMsg(PullXMLTool.byte2InputStream((byte[]) result.get("respBody")));
					Log.e(Constants.TAG,Constants.RESCODE+ resCode+";"+Constants.RESMSG+resMsg);
					dataObject.setCode(resCode);
					dataObject.setMessage(resMsg);
					// The object becomes the text of a streamUrl, address or downUrl element, or
					// the empty string if none of these appears.
					dataObject.setObject(PullXMLTool.pull2Result(PullXMLTool.byte2InputStream((byte[]) result.get("respBody"))));
				} else {
					Log.e(Constants.TAG, Constants.RESPBODY + "null");
					// Without a body only the code is recorded; the message and object stay unset.
					dataObject.setCode(errorCode);
				}
			}
			/** 非正确返回码 */
			else {
				Log.e(Constants.TAG, Constants.ERRORCODEIS + errorCode);
				dataObject.setCode(errorCode);
			}
		}
		// Null here means the pre-call check refused the call; otherwise a filled object is
		// returned.
		return dataObject;
	}
}
