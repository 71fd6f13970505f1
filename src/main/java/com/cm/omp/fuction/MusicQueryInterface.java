/*
 * Runs paged music catalogue queries (albums, charts, songs, tags and keyword search) against a
 * remote enabler service and wraps each reply in a CodeMessageObject. Every public method follows
 * one fixed sequence: check the app id with InitCmOmpInterface.checkBeforeEnableCalling, build a
 * small UTF-8 XML request, send it through CmccOmpSecurityInterface.EnablerCalling, and read the
 * transport errorCode. Only when that code equals Constants.RIGHTCODE is respBody parsed with
 * PullXMLTool. The methods differ only in the endpoint suffix, the id element in the request and
 * the PullXMLTool parser used. The class is static and keeps no state between calls, so the
 * methods can be called in any order.
 */
package com.cm.omp.fuction;

import android.content.Context;
import android.util.Log;

import com.cm.omp.fuction.data.CodeMessageObject;
import com.cmcc.omp.security.CmccOmpSecurityInterface;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

//获取歌曲列表接口类
public class MusicQueryInterface {
	
	/**
	 * 根据歌手编号获取该歌手的专辑列表
	 * @param context
	 * @param singerId
	 * @param pageNumber
	 * @param numberPerPage
	 * @return CodeMessageObject
	 */
	public static CodeMessageObject getAlbumInfoBySingerId(Context context,String singerId,String pageNumber,String numberPerPage){
		// Stays null when the pre-call check fails, so callers get null rather than an object
		// carrying an error code. Every other path replaces it with a new CodeMessageObject.
		CodeMessageObject codeMessageObject = null;
		//返回码
		String responseErrorCode = "";

		// The app id from Constants.GETAPPID is checked before anything is built. If the check
		// fails, no request is sent and control falls straight through to return null.
		if(InitCmOmpInterface.checkBeforeEnableCalling(Constants.GETAPPID(context))){
		
		// The endpoint is the shared base URL plus an operation suffix. This suffix, the id
		// element in the body and the parser at the end are what set each method apart.
		String enableCallingURL = Constants.ENABLE_CALLIING_URL+Constants.EC_GET_ALBUM_INFO;//服务器端url地址
		String httpMethod = Constants.HTTP_METHOD_GET;//GET方式
		Hashtable httpRequestHeader = new Hashtable();//请求头信息

		// The body carries singerId and the two paging strings exactly as passed, plus net_mode
		// from NetMode.WIFIorMOBILE. Unlike searchSongByKey, no value here goes through escapeXml.
		String bodyString = "<?xml version='1.0' encoding='UTF-8'?>"+
				"<request>"+
				"<singerId>"+singerId+"</singerId>"+
				"<pageNumber>"+ pageNumber +"</pageNumber>"+
				"<numberPerPage>"+ numberPerPage +"</numberPerPage>"+
				"<net_mode>"+NetMode.WIFIorMOBILE(context)+"</net_mode>"+
				"</request>";
		byte[] messageBody = null;
		try{
			// UTF-8 matches the encoding declared in the XML prolog. Every Java platform must
			// support UTF-8, so the catch only logs; if it ever ran, messageBody would stay null
			// and still be sent.
			messageBody = bodyString.getBytes("UTF-8");
		}catch(UnsupportedEncodingException e){
			Log.e(Constants.TAG,e.getMessage(),e);
		}
		//调用EnablerCalling方法
		Hashtable ecCallResult = CmccOmpSecurityInterface.EnablerCalling(enableCallingURL,Constants.GETAPPID(context),httpMethod,httpRequestHeader,messageBody);
		// When the result has no errorCode entry, responseErrorCode keeps its empty-string start
		// value for the comparison below.
		if(ecCallResult.containsKey("errorCode")){
			responseErrorCode = (String)ecCallResult.get("errorCode");
		}
		// From this point the method returns a non-null object whatever the outcome of the call.
		codeMessageObject = new CodeMessageObject();
		// Only a transport code equal to Constants.RIGHTCODE leads to parsing. Any other code,
		// including the empty one, is copied into code with no message or object.
		if(responseErrorCode.equals(Constants.RIGHTCODE)){
			if (ecCallResult.containsKey("respBody")) {
				// Each parse gets its own stream from byte2InputStream over the same respBody
				// bytes, because a stream consumed by one pull parser is at its end for the next.
				// The body is therefore read three times.
				String resCode = PullXMLTool.pull2ResCode(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody")));
				String resMsg = PullXMLTool.pull2ResMsg(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody")));
				// Written at error level even on success, so these lines appear in error-filtered
				// logs.
				Log.e(Constants.TAG, Constants.RESCODE + resCode + ";" + Constants.RESMSG + resMsg);
				// On success the code and message come from the result fields inside the body, not
				// from the transport errorCode. Callers must check this code to tell a rejected
				// query from an accepted one.
				codeMessageObject.setCode(resCode);
				codeMessageObject.setMessage(resMsg);
				// The album list returned by pull2AlbumInfo becomes the payload. Its runtime type
				// is whatever that parser returns, so callers must cast accordingly.
				codeMessageObject.setObject(PullXMLTool.pull2AlbumInfo(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody"))));
			} else {
				// The transport call succeeded but returned no body. Code is set to the success
				// code, while message and object stay unset.
				Log.e(Constants.TAG, Constants.RESPBODY + "null");
				codeMessageObject.setCode(responseErrorCode);
			}
		}else{
			Log.e(Constants.TAG, Constants.ERRORCODEIS + responseErrorCode);
			codeMessageObject.setCode(responseErrorCode);
		}
		
		}
		// The result is null when the gate failed. Otherwise code holds either the transport code
		// or the body's own result code.
		return codeMessageObject;
	}
	
	/**
	 * 获取排行榜列表
	 * @param context
	 * @param pageNumber
	 * @param numberPerPage
	 * @return CodeMessageObject
	 */
	public static CodeMessageObject getChartInfo(Context context,String pageNumber,String numberPerPage){
		CodeMessageObject codeMessageObject = null;
		//返回码
		String responseErrorCode = "";

		// Same gate-build-send-parse flow as getAlbumInfoBySingerId.
		if(InitCmOmpInterface.checkBeforeEnableCalling(Constants.GETAPPID(context))){
		
		// The chart-list suffix selects the operation. The request needs no id, only paging.
		String enableCallingURL = Constants.ENABLE_CALLIING_URL+Constants.EC_GET_CHART_INFO;//服务器端url地址
		String httpMethod = Constants.HTTP_METHOD_GET;//GET方式
		Hashtable httpRequestHeader = new Hashtable();//请求头信息

		// The body has no id element, just pageNumber, numberPerPage and net_mode.
		String bodyString = "<?xml version='1.0' encoding='UTF-8'?>"+
				"<request>"+
				"<pageNumber>"+ pageNumber +"</pageNumber>"+
				"<numberPerPage>"+ numberPerPage +"</numberPerPage>"+
				"<net_mode>"+NetMode.WIFIorMOBILE(context)+"</net_mode>"+
				"</request>";
		byte[] messageBody = null;
		try{
			messageBody = bodyString.getBytes("UTF-8");
		}catch(UnsupportedEncodingException e){
			Log.e(Constants.TAG,e.getMessage(),e);
		}
		//调用EnablerCalling方法
		Hashtable ecCallResult = CmccOmpSecurityInterface.EnablerCalling(enableCallingURL,Constants.GETAPPID(context),httpMethod,httpRequestHeader,messageBody);
		if(ecCallResult.containsKey("errorCode")){
			responseErrorCode = (String)ecCallResult.get("errorCode");
		}
		codeMessageObject = new CodeMessageObject();
		if(responseErrorCode.equals(Constants.RIGHTCODE)){
			if (ecCallResult.containsKey("respBody")) {
				String resCode = PullXMLTool.pull2ResCode(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody")));
				String resMsg = PullXMLTool.pull2ResMsg(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody")));
				Log.e(Constants.TAG, Constants.RESCODE + resCode + ";" + Constants.RESMSG + resMsg);
				codeMessageObject.setCode(resCode);
				codeMessageObject.setMessage(resMsg);
				// The payload is parsed with pull2ChartInfos rather than the song or album
				// parsers.
				codeMessageObject.setObject(PullXMLTool.pull2ChartInfos(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody"))));
			} else {
				Log.e(Constants.TAG, Constants.RESPBODY + "null");
				codeMessageObject.setCode(responseErrorCode);
			}
		}else{
			Log.e(Constants.TAG, Constants.ERRORCODEIS + responseErrorCode);
			codeMessageObject.setCode(responseErrorCode);
		}
		
		}
		return codeMessageObject;
	}
	
	/**
	 * 根据专辑ID获取歌曲信息
	 * @param context
	 * @param albumId
	 * @param pageNumber
	 * @param numberPerPage
	 * @return CodeMessageObject
	 */
	public static CodeMessageObject getMusicInfoByAlbum(Context context,String albumId,String pageNumber,String numberPerPage){
		CodeMessageObject codeMessageObject = null;
		//返回码
		String responseErrorCode = "";

		if(InitCmOmpInterface.checkBeforeEnableCalling(Constants.GETAPPID(context))){
		
		// The album-to-songs suffix selects the operation. The albumId in the body picks the
		// album.
		String enableCallingURL = Constants.ENABLE_CALLIING_URL+Constants.EC_GET_MUSIC_INFO_BY_ALBUM;//服务器端url地址
		String httpMethod = Constants.HTTP_METHOD_GET;//GET方式
		Hashtable httpRequestHeader = new Hashtable();//请求头信息

		// albumId is inserted as given, alongside the same paging and net_mode elements.
		String bodyString = "<?xml version='1.0' encoding='UTF-8'?>"+
				"<request>"+
				"<albumId>"+ albumId +"</albumId>"+
				"<pageNumber>"+ pageNumber +"</pageNumber>"+
				"<numberPerPage>"+ numberPerPage +"</numberPerPage>"+
				"<net_mode>"+NetMode.WIFIorMOBILE(context)+"</net_mode>"+
				"</request>";
		byte[] messageBody = null;
		try{
			messageBody = bodyString.getBytes("UTF-8");
		}catch(UnsupportedEncodingException e){
			Log.e(Constants.TAG,e.getMessage(),e);
		}
		//调用EnablerCalling方法
		Hashtable ecCallResult = CmccOmpSecurityInterface.EnablerCalling(enableCallingURL,Constants.GETAPPID(context),httpMethod,httpRequestHeader,messageBody);
		if(ecCallResult.containsKey("errorCode")){
			responseErrorCode = (String)ecCallResult.get("errorCode");
		}
		codeMessageObject = new CodeMessageObject();
		if(responseErrorCode.equals(Constants.RIGHTCODE)){
			if (ecCallResult.containsKey("respBody")) {
				String resCode = PullXMLTool.pull2ResCode(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody")));
				String resMsg = PullXMLTool.pull2ResMsg(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody")));
				Log.e(Constants.TAG, Constants.RESCODE + resCode + ";" + Constants.RESMSG + resMsg);
				codeMessageObject.setCode(resCode);
				codeMessageObject.setMessage(resMsg);
				// Songs are parsed with pull2MusicInfo, the parser shared by the chart, singer,
				// tag and search song queries.
				codeMessageObject.setObject(PullXMLTool.pull2MusicInfo(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody"))));
			} else {
				Log.e(Constants.TAG, Constants.RESPBODY + "null");
				codeMessageObject.setCode(responseErrorCode);
			}
		}else{
			Log.e(Constants.TAG, Constants.ERRORCODEIS + responseErrorCode);
			codeMessageObject.setCode(responseErrorCode);
		}
		
		}
		return codeMessageObject;
	}
	
	/**
	 * 根据排行榜获取歌曲信息
	 * @param context
	 * @param chartCode
	 * @param pageNumber
	 * @param numberPerPage
	 * @return CodeMessageObject
	 */
	public static CodeMessageObject getMusicInfoByChart(Context context,String chartCode,String pageNumber,String numberPerPage){
		CodeMessageObject codeMessageObject = null;
		//返回码
		String responseErrorCode = "";

		if(InitCmOmpInterface.checkBeforeEnableCalling(Constants.GETAPPID(context))){
		
		// The chart-to-songs suffix is used. chartCode in the body chooses the chart.
		String enableCallingURL = Constants.ENABLE_CALLIING_URL+Constants.EC_GET_MUSISC_INFO_BY_CHART;//服务器端url地址
		String httpMethod = Constants.HTTP_METHOD_GET;//GET方式
		Hashtable httpRequestHeader = new Hashtable();//请求头信息

		// chartCode goes into its own element. The remaining elements match the other paged
		// queries.
		String bodyString = "<?xml version='1.0' encoding='UTF-8'?>"+
				"<request>"+
				"<chartCode>"+chartCode+"</chartCode>"+
				"<pageNumber>"+ pageNumber +"</pageNumber>"+
				"<numberPerPage>"+ numberPerPage +"</numberPerPage>"+
				"<net_mode>"+NetMode.WIFIorMOBILE(context)+"</net_mode>"+
				"</request>";
		byte[] messageBody = null;
		try{
			messageBody = bodyString.getBytes("UTF-8");
		}catch(UnsupportedEncodingException e){
			Log.e(Constants.TAG,e.getMessage(),e);
		}
		//调用EnablerCalling方法
		Hashtable ecCallResult = CmccOmpSecurityInterface.EnablerCalling(enableCallingURL,Constants.GETAPPID(context),httpMethod,httpRequestHeader,messageBody);
		if(ecCallResult.containsKey("errorCode")){
			responseErrorCode = (String)ecCallResult.get("errorCode");
		}
		codeMessageObject = new CodeMessageObject();
		if(responseErrorCode.equals(Constants.RIGHTCODE)){
			if (ecCallResult.containsKey("respBody")) {
				String resCode = PullXMLTool.pull2ResCode(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody")));
				String resMsg = PullXMLTool.pull2ResMsg(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody")));
				Log.e(Constants.TAG, Constants.RESCODE + resCode + ";" + Constants.RESMSG + resMsg);
				codeMessageObject.setCode(resCode);
				codeMessageObject.setMessage(resMsg);
				// The same pull2MusicInfo parser as the album query, so callers receive the same
				// payload shape.
				codeMessageObject.setObject(PullXMLTool.pull2MusicInfo(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody"))));
			} else {
				Log.e(Constants.TAG, Constants.RESPBODY + "null");
				codeMessageObject.setCode(responseErrorCode);
			}
		}else{
			Log.e(Constants.TAG, Constants.ERRORCODEIS + responseErrorCode);
			codeMessageObject.setCode(responseErrorCode);
		}
		
		}
		return codeMessageObject;
	}
	
	/**
	 * 根据歌手ID获取歌曲信息
	 * @param context
	 * @param singerId
	 * @param pageNumber
	 * @param numberPerPage
	 * @return CodeMessageObject
	 */
	public static CodeMessageObject getMusicInfoBySingerId(Context context,String singerId,String pageNumber,String numberPerPage){
		CodeMessageObject codeMessageObject = null;
		//返回码
		String responseErrorCode = "";

		if(InitCmOmpInterface.checkBeforeEnableCalling(Constants.GETAPPID(context))){
		
		// Uses the EC_GET_SINGER_INFO suffix with a body shaped like getAlbumInfoBySingerId's.
		// Only the suffix and the parser differ, so the suffix alone decides whether albums or
		// songs come back.
		String enableCallingURL = Constants.ENABLE_CALLIING_URL+Constants.EC_GET_SINGER_INFO;//服务器端url地址
		String httpMethod = Constants.HTTP_METHOD_GET;//GET方式
		Hashtable httpRequestHeader = new Hashtable();//请求头信息

		// singerId is sent unescaped, with the shared paging and net_mode elements.
		String bodyString = "<?xml version='1.0' encoding='UTF-8'?>"+
		"<request>"+
		"<singerId>"+ singerId +"</singerId>"+
		"<pageNumber>"+ pageNumber +"</pageNumber>"+
		"<numberPerPage>"+ numberPerPage +"</numberPerPage>"+
		"<net_mode>"+NetMode.WIFIorMOBILE(context)+"</net_mode>"+
		"</request>";
		byte[] messageBody = null;
		try{
			messageBody = bodyString.getBytes("UTF-8");
		}catch(UnsupportedEncodingException e){
			Log.e(Constants.TAG,e.getMessage(),e);
		}
		//调用EnablerCalling方法
		Hashtable ecCallResult = CmccOmpSecurityInterface.EnablerCalling(enableCallingURL,Constants.GETAPPID(context),httpMethod,httpRequestHeader,messageBody);
		if(ecCallResult.containsKey("errorCode")){
			responseErrorCode = (String)ecCallResult.get("errorCode");
		}
		codeMessageObject = new CodeMessageObject();
		if(responseErrorCode.equals(Constants.RIGHTCODE)){
			if (ecCallResult.containsKey("respBody")) {
				String resCode = PullXMLTool.pull2ResCode(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody")));
				String resMsg = PullXMLTool.pull2ResMsg(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody")));
				Log.e(Constants.TAG, Constants.RESCODE + resCode + ";" + Constants.RESMSG + resMsg);
				codeMessageObject.setCode(resCode);
				codeMessageObject.setMessage(resMsg);
				// The reply is parsed as a song list with pull2MusicInfo.
				codeMessageObject.setObject(PullXMLTool.pull2MusicInfo(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody"))));
			} else {
				Log.e(Constants.TAG, Constants.RESPBODY + "null");
				codeMessageObject.setCode(responseErrorCode);
			}
		}else{
			Log.e(Constants.TAG, Constants.ERRORCODEIS + responseErrorCode);
			codeMessageObject.setCode(responseErrorCode);
		}
		
		}
		return codeMessageObject;
	}
	
	/**
	 * 根据标签ID获取歌曲信息
	 * @param context
	 * @param tagId
	 * @param pageNumber
	 * @param numberPerPage
	 * @return CodeMessageObject
	 */
	public static CodeMessageObject getMusicInfoByTag(Context context,String tagId,String pageNumber,String numberPerPage){
		CodeMessageObject codeMessageObject = null;
		//返回码
		String responseErrorCode = "";

		if(InitCmOmpInterface.checkBeforeEnableCalling(Constants.GETAPPID(context))){
		
		// The tag-to-songs suffix is used. tagId in the body picks the tag.
		String enableCallingURL = Constants.ENABLE_CALLIING_URL+Constants.EC_GET_MUSIC_INFO_BY_TAG;//服务器端url地址
		String httpMethod = Constants.HTTP_METHOD_GET;//GET方式
		Hashtable httpRequestHeader = new Hashtable();//请求头信息

		String bodyString = "<?xml version='1.0' encoding='UTF-8'?>"+
				"<request>"+
				"<tagId>"+ tagId +"</tagId>"+
				"<pageNumber>"+ pageNumber +"</pageNumber>"+
				"<numberPerPage>"+ numberPerPage +"</numberPerPage>"+
				"<net_mode>"+NetMode.WIFIorMOBILE(context)+"</net_mode>"+
				"</request>";
		byte[] messageBody = null;
		try{
			messageBody = bodyString.getBytes("UTF-8");
		}catch(UnsupportedEncodingException e){
			Log.e(Constants.TAG,e.getMessage(),e);
		}
		//调用EnablerCalling方法
		Hashtable ecCallResult = CmccOmpSecurityInterface.EnablerCalling(enableCallingURL,Constants.GETAPPID(context),httpMethod,httpRequestHeader,messageBody);
		if(ecCallResult.containsKey("errorCode")){
			responseErrorCode = (String)ecCallResult.get("errorCode");
		}
		codeMessageObject = new CodeMessageObject();
		if(responseErrorCode.equals(Constants.RIGHTCODE)){
			if (ecCallResult.containsKey("respBody")) {
				String resCode = PullXMLTool.pull2ResCode(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody")));
				String resMsg = PullXMLTool.pull2ResMsg(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody")));
				Log.e(Constants.TAG, Constants.RESCODE + resCode + ";" + Constants.RESMSG + resMsg);
				codeMessageObject.setCode(resCode);
				codeMessageObject.setMessage(resMsg);
				// Songs for the tag are parsed with pull2MusicInfo.
				codeMessageObject.setObject(PullXMLTool.pull2MusicInfo(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody"))));
			} else {
				Log.e(Constants.TAG, Constants.RESPBODY + "null");
				codeMessageObject.setCode(responseErrorCode);
			}
		}else{
			Log.e(Constants.TAG, Constants.ERRORCODEIS + responseErrorCode);
			codeMessageObject.setCode(responseErrorCode);
		}
		
		}
		return codeMessageObject;
	}
	
	/**
	 * 获取标签列表
	 * @param context
	 * @param tagId
	 * @param pageNumber
	 * @param numberPerPage
	 * @return CodeMessageObject
	 */
	public static CodeMessageObject getTagsInfo(Context context,String tagId,String pageNumber,String numberPerPage){
		CodeMessageObject codeMessageObject = null;
		//返回码
		String responseErrorCode = "";

		if(InitCmOmpInterface.checkBeforeEnableCalling(Constants.GETAPPID(context))){
		
		// The tag-list suffix is used. The body has the same element set as getMusicInfoByTag.
		String enableCallingURL = Constants.ENABLE_CALLIING_URL+Constants.EC_GET_TAG_INFO;//服务器端url地址
		String httpMethod = Constants.HTTP_METHOD_GET;//GET方式
		Hashtable httpRequestHeader = new Hashtable();//请求头信息

		// tagId is sent here as well, so the same id produces a tag list or a song list depending
		// only on the suffix above.
		String bodyString = "<?xml version='1.0' encoding='UTF-8'?>"+
				"<request>"+
				"<tagId>"+ tagId +"</tagId>"+
				"<pageNumber>"+ pageNumber +"</pageNumber>"+
				"<numberPerPage>"+ numberPerPage +"</numberPerPage>"+
				"<net_mode>"+NetMode.WIFIorMOBILE(context)+"</net_mode>"+
				"</request>";
		byte[] messageBody = null;
		try{
			messageBody = bodyString.getBytes("UTF-8");
		}catch(UnsupportedEncodingException e){
			Log.e(Constants.TAG,e.getMessage(),e);
		}
		//调用EnablerCalling方法
		Hashtable ecCallResult = CmccOmpSecurityInterface.EnablerCalling(enableCallingURL,Constants.GETAPPID(context),httpMethod,httpRequestHeader,messageBody);
		if(ecCallResult.containsKey("errorCode")){
			responseErrorCode = (String)ecCallResult.get("errorCode");
		}
		codeMessageObject = new CodeMessageObject();
		if(responseErrorCode.equals(Constants.RIGHTCODE)){
			if (ecCallResult.containsKey("respBody")) {
				String resCode = PullXMLTool.pull2ResCode(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody")));
				String resMsg = PullXMLTool.pull2ResMsg(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody")));
				Log.e(Constants.TAG, Constants.RESCODE + resCode + ";" + Constants.RESMSG + resMsg);
				codeMessageObject.setCode(resCode);
				codeMessageObject.setMessage(resMsg);
				// pull2TagInfo turns the body into the tag list stored as the payload.
				codeMessageObject.setObject(PullXMLTool.pull2TagInfo(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody"))));
			} else {
				Log.e(Constants.TAG, Constants.RESPBODY + "null");
				codeMessageObject.setCode(responseErrorCode);
			}
		}else{
			Log.e(Constants.TAG, Constants.ERRORCODEIS + responseErrorCode);
			codeMessageObject.setCode(responseErrorCode);
		}
		
		}
		return codeMessageObject;
	}
	
	/**
	 * 获取搜索歌曲的列表
	 * @param context
	 * @param key
	 * @param pageNumber
	 * @param numberPerPage
	 * @return CodeMessageObject
	 */
	public static CodeMessageObject searchSongByKey(Context context,String key,String pageNumber,String numberPerPage){
		CodeMessageObject codeMessageObject = null;
		//返回码
		String responseErrorCode = "";

		if(InitCmOmpInterface.checkBeforeEnableCalling(Constants.GETAPPID(context))){
		
		// The keyword-search suffix selects the operation.
		String enableCallingURL = Constants.ENABLE_CALLIING_URL+Constants.EC_SEARCH_SONG_BY_KEY;//服务器端url地址
		String httpMethod = Constants.HTTP_METHOD_GET;//GET方式
		Hashtable httpRequestHeader = new Hashtable();//请求头信息

		// Only this method escapes its free-text input. For example, the key Tom & Jerry is sent
		// as Tom &amp; Jerry. A null key becomes the text null, because escapeXml returns null and
		// string concatenation prints it that way.
		String bodyString = 		"<?xml version='1.0' encoding='UTF-8'?>"+
		"<request>"+
		"<key>"+ escapeXml(key) +"</key>"+
		"<pageNumber>"+ pageNumber +"</pageNumber>"+
		"<numberPerPage>"+ numberPerPage +"</numberPerPage>"+
		"<net_mode>"+NetMode.WIFIorMOBILE(context)+"</net_mode>"+
		"</request>";

		byte[] messageBody = null;
		try{
			messageBody = bodyString.getBytes("UTF-8");
		}catch(UnsupportedEncodingException e){
			Log.e(Constants.TAG,e.getMessage(),e);
		}
		//调用EnablerCalling方法
		Hashtable ecCallResult = CmccOmpSecurityInterface.EnablerCalling(enableCallingURL,Constants.GETAPPID(context),httpMethod,httpRequestHeader,messageBody);
		if(ecCallResult.containsKey("errorCode")){
			responseErrorCode = (String)ecCallResult.get("errorCode");
		}
		codeMessageObject = new CodeMessageObject();
		if(responseErrorCode.equals(Constants.RIGHTCODE)){
			if (ecCallResult.containsKey("respBody")) {
				String resCode = PullXMLTool.pull2ResCode(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody")));
				String resMsg = PullXMLTool.pull2ResMsg(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody")));
				Log.e(Constants.TAG, Constants.RESCODE + resCode + ";" + Constants.RESMSG + resMsg);
				codeMessageObject.setCode(resCode);
				codeMessageObject.setMessage(resMsg);
				// Search hits are parsed with pull2MusicInfo, the same parser the song-list
				// queries use.
				codeMessageObject.setObject(PullXMLTool.pull2MusicInfo(PullXMLTool.byte2InputStream((byte[]) ecCallResult.get("respBody"))));
			} else {
				Log.e(Constants.TAG, Constants.RESPBODY + "null");
				codeMessageObject.setCode(responseErrorCode);
			}
		}else{
			Log.e(Constants.TAG, Constants.ERRORCODEIS + responseErrorCode);
			codeMessageObject.setCode(responseErrorCode);
		}
		
		}
		return codeMessageObject;
	}

	//转义XML特殊字符，避免用户输入破坏请求报文
	private static String escapeXml(String value){
		// A null value passes through unchanged. Otherwise the five XML special characters are
		// replaced with entities; for example, He said "it's" becomes He said
		// &quot;it&apos;s&quot;.
		if(value == null){
			return null;
		}
		// Replace & first, so the & inside the entities added by the later replaces is not escaped
		// a second time. For example, a<b&c becomes a&lt;b&amp;c, not a&amp;lt;b&amp;amp;c.
		return value.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;")
				.replace("'","&apos;").replace("\"","&quot;");
	}
}
