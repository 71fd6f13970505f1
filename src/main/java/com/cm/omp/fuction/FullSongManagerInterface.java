/*
 * Wraps three full-song download operations as calls through
 * CmccOmpSecurityInterface.EnablerCalling to paths under Constants.ENABLE_CALLIING_URL: querying
 * the download way, opening the monthly download function and fetching a download link. Each
 * method runs the same sequence. It first gates on InitCmOmpInterface.checkBeforeEnableCalling
 * with the manifest appid. It then builds a small UTF-8 XML request carrying the network mode from
 * NetMode, sends it, and turns the returned Hashtable into a CodeMessageObject. A null return
 * means the gate refused the call; otherwise the code holds either the service resCode or the
 * transport errorCode.
 */
package com.cm.omp.fuction;

import android.content.Context;
import android.util.Log;

import com.cm.omp.fuction.data.CodeMessageObject;
import com.cmcc.omp.security.CmccOmpSecurityInterface;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class FullSongManagerInterface {

	// query FullSong download way
	public static CodeMessageObject queryFullSongDownloadWay(Context context,
			String musicId) {

		// Stays null when the product check fails, so callers must null-check before reading the
		// code.
		CodeMessageObject queryVibrateRingWayCodeMessage_Result = null;

		// GETAPPID reads the "appid" meta-data and keeps characters 6 to 23; if that throws at
		// runtime it returns "" and the check runs with an empty id.
		if (InitCmOmpInterface.checkBeforeEnableCalling(Constants.GETAPPID(context))) {

			// header
			Hashtable<String, String> header = new Hashtable<String, String>();

			// http body
			String body = "<?xml version='1.0' encoding='UTF-8'?>"
					+ "<request><musicId>" + musicId + "</musicId><net_mode>" + NetMode.WIFIorMOBILE(context) + "</net_mode></request>";
			// If encoding throws, this stays null and the request is still sent without a body.
			byte[] requestbody = null;

			try {
				requestbody = body.getBytes(Constants.ENCODE);
			} catch (UnsupportedEncodingException e) {
				Log.e(Constants.TAG, e.getMessage(), e);
			}

			// The query goes out as GET even though it carries an XML body; the appid is read from
			// the manifest a second time here.
			Hashtable<String, Object> result = CmccOmpSecurityInterface
					.EnablerCalling(Constants.ENABLE_CALLIING_URL
							+ Constants.EC_QUERY_FULL_SONG_DOWNLOAD_WAY,
							Constants.GETAPPID(context),
							Constants.HTTP_METHOD_GET, header, requestbody);

			// Defaults to "" so a result without an errorCode entry falls into the failure branch,
			// and the returned code is then "".
			String resultCode = "";
			String resCode = "";
			if (result.containsKey("errorCode")) {
				resultCode = (String) result
						.get("errorCode");

			}

			// Created only after the gate passes, so every non-null result carries at least a
			// code.
			queryVibrateRingWayCodeMessage_Result = new CodeMessageObject();
			// resultCode is 0
			if (resultCode.equals(Constants.RIGHTCODE)) {
				// respBody is not null
				if (result
						.containsKey("respBody")) {
					// resCode, resMsg
					resCode = PullXMLTool.pull2ResCode(PullXMLTool
							.byte2InputStream((byte[]) result
									.get("respBody")));
					// byte2InputStream is called again on the same respBody bytes for each of the
					// three parses rather than sharing one stream.
					String resMsg = PullXMLTool.pull2ResMsg(PullXMLTool
							.byte2InputStream((byte[]) result
									.get("respBody")));
					Log.e(Constants.TAG, Constants.RESCODE + resCode + ";"
							+ Constants.RESMSG + resMsg);

					// On success the code is the service's resCode from the body, not the
					// transport code "0".
					queryVibrateRingWayCodeMessage_Result.setCode(resCode);
					queryVibrateRingWayCodeMessage_Result.setMessage(resMsg);
					

					// bizInfo
					queryVibrateRingWayCodeMessage_Result
							.setObject(PullXMLTool.pull2BizInfo(PullXMLTool
									.byte2InputStream((byte[]) result
											.get("respBody"))));
				} else {
					// respBody is null
					Log.e(Constants.TAG, Constants.RESPBODY + "null");

					// Here resultCode is "0", so the caller gets code "0" with no message and no
					// object.
					queryVibrateRingWayCodeMessage_Result.setCode(resultCode);					
				}
			} else {
				// resultCode is not 0
				Log.e(Constants.TAG, Constants.ERRORCODEIS + resultCode);
				// Message and object stay unset; only the transport errorCode, possibly "", is
				// reported.
				queryVibrateRingWayCodeMessage_Result.setCode(resultCode);								
			}
		}
		return queryVibrateRingWayCodeMessage_Result;
	}

	// open FullSong download fuction by month
	public static CodeMessageObject openFullSongDownloadFuctionByMonth(
			Context context, String bizType) {
		// Same flow as the download-way query, but the business type goes in a type element and
		// only code and message are read back.
		CodeMessageObject openFullSongDownloadFuctionByMonthCodeMessage_Result = null;

				
		if (InitCmOmpInterface.checkBeforeEnableCalling(Constants.GETAPPID(context))) {

			// header
			Hashtable<String, String> header = new Hashtable<String, String>();

			// http body
			String body = "<?xml version='1.0' encoding='UTF-8'?>"
					+ "<request><type>" + bizType + "</type><net_mode>" + NetMode.WIFIorMOBILE(context) + "</net_mode></request>";
			byte[] requestbody = null;

			try {
				// UTF-8 is Constants.ENCODE, matching the encoding declared in the XML prolog.
				requestbody = body.getBytes(Constants.ENCODE);
			} catch (UnsupportedEncodingException e) {
				Log.e(Constants.TAG, e.getMessage(), e);
			}

			// Opening the function is sent as POST, unlike the two query methods.
			Hashtable<String, Object> result = CmccOmpSecurityInterface
					.EnablerCalling(
							Constants.ENABLE_CALLIING_URL
									+ Constants.EC_OPEN_FULL_SONG_DOWNLOAD_FUCTION_BY_MONTH,
							Constants.GETAPPID(context),
							Constants.HTTP_METHOD_POST, header, requestbody);

			String resultCode = "";
			String resCode = "";
			if (result.containsKey("errorCode")) {
				resultCode = (String) result
						.get("errorCode");

			}

			openFullSongDownloadFuctionByMonthCodeMessage_Result = new CodeMessageObject();
			// resultCode is 0
			if (resultCode.equals(Constants.RIGHTCODE)) {
				// respBody is not null
				if (result
						.containsKey("respBody")) {
					// resCode, resMsg
					resCode = PullXMLTool.pull2ResCode(PullXMLTool
							.byte2InputStream((byte[]) result
									.get("respBody")));
					String resMsg = PullXMLTool.pull2ResMsg(PullXMLTool
							.byte2InputStream((byte[]) result
									.get("respBody")));
					Log.e(Constants.TAG, Constants.RESCODE + resCode + ";"
							+ Constants.RESMSG + resMsg);

					// The object field is never set in this method, even on success.
					openFullSongDownloadFuctionByMonthCodeMessage_Result
							.setCode(resCode);
					openFullSongDownloadFuctionByMonthCodeMessage_Result
							.setMessage(resMsg);
				
				} else {
					// respBody is null
					Log.e(Constants.TAG, Constants.RESPBODY + "null");

					// Reached with resultCode "0" but no respBody entry, so "0" is returned
					// without a message.
					openFullSongDownloadFuctionByMonthCodeMessage_Result
							.setCode(resultCode);
				}
			} else {
				// resultCode is not 0
				Log.e(Constants.TAG, Constants.ERRORCODEIS + resultCode);
				openFullSongDownloadFuctionByMonthCodeMessage_Result
						.setCode(resultCode);
			}
		}
		return openFullSongDownloadFuctionByMonthCodeMessage_Result;
	}

	// get FullSong download url
	public static CodeMessageObject getFullSongDownloadUrl(Context context,
			String musicId, String bizCode, String bizType) {
		// Null unless the product check passes, as in the other two methods.
		CodeMessageObject getFullSongDownloadUrlUrlCodeMessage_Result = null;

		
		if (InitCmOmpInterface.checkBeforeEnableCalling(Constants.GETAPPID(context))) {

			// header
			Hashtable<String, String> header = new Hashtable<String, String>();

			// http body
			String body = "<?xml version='1.0' encoding='UTF-8'?>"
					+ "<request><musicId>" + musicId + "</musicId><bizCode>"
					+ bizCode + "</bizCode><biztype>" + bizType
					+ "</biztype><net_mode>" + NetMode.WIFIorMOBILE(context) + "</net_mode></request>";
			byte[] requestbody = null;

			try {
				requestbody = body.getBytes(Constants.ENCODE);
			} catch (UnsupportedEncodingException e) {
				Log.e(Constants.TAG, e.getMessage(), e);
			}

			// Sent as GET like the download-way query.
			Hashtable<String, Object> result = CmccOmpSecurityInterface
					.EnablerCalling(Constants.ENABLE_CALLIING_URL
							+ Constants.EC_GET_FULL_SONG_DOWNLOAD_URL,
							Constants.GETAPPID(context),
							Constants.HTTP_METHOD_GET, header, requestbody);

			String resultCode = "";
			String resCode = "";
			if (result.containsKey("errorCode")) {
				resultCode = (String) result
						.get("errorCode");

			}

			getFullSongDownloadUrlUrlCodeMessage_Result = new CodeMessageObject();
			// resultCode is 0
			if (resultCode.equals(Constants.RIGHTCODE)) {
				// respBody is not null
				if (result
						.containsKey("respBody")) {
					// resCode, resMsg
					resCode = PullXMLTool.pull2ResCode(PullXMLTool
							.byte2InputStream((byte[]) result
									.get("respBody")));
					String resMsg = PullXMLTool.pull2ResMsg(PullXMLTool
							.byte2InputStream((byte[]) result
									.get("respBody")));
					Log.e(Constants.TAG, Constants.RESCODE + resCode + ";"
							+ Constants.RESMSG + resMsg);

					// Code and message come from the body; the object below is filled by
					// pull2Result, not pull2BizInfo as in the download-way query.
					getFullSongDownloadUrlUrlCodeMessage_Result
							.setCode(resCode);
					getFullSongDownloadUrlUrlCodeMessage_Result
							.setMessage(resMsg);

					// result
					getFullSongDownloadUrlUrlCodeMessage_Result
							.setObject(PullXMLTool.pull2Result(PullXMLTool
									.byte2InputStream((byte[]) result
											.get("respBody"))));
				} else {
					// respBody is null
					Log.e(Constants.TAG, Constants.RESPBODY + "null");

					getFullSongDownloadUrlUrlCodeMessage_Result
							.setCode(resultCode);
				}
			} else {
				// resultCode is not 0
				Log.e(Constants.TAG, Constants.ERRORCODEIS + resultCode);
				getFullSongDownloadUrlUrlCodeMessage_Result
						.setCode(resultCode);
			}
		}
		// Either null from a failed gate or a CodeMessageObject whose code reflects the first
		// failing step.
		return getFullSongDownloadUrlUrlCodeMessage_Result;
	}

}
