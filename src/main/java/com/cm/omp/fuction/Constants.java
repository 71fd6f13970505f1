package com.cm.omp.fuction;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

public class Constants {

	// get appid from AndroidManifest.xml
	public static String GETAPPID(Context context) {
		// Starts empty so every failure path returns "" and never null; callers pass the result
		// straight to ProductCheck and EnablerCalling.
		String appid = "";
		try {
			// The manifest is read again on every call; nothing is cached.
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null) {
				// metaData is null when the manifest declares no meta-data, and getString gives
				// null for a missing "appid" key; either throws below and ends in the
				// RuntimeException branch.
				appid = appInfo.metaData.getString("appid");
				// Keeps the 18 characters at indexes 6 to 23, e.g. a 30-character value loses its
				// first 6 and last 6. A value shorter than 24 characters throws
				// StringIndexOutOfBoundsException.
				appid = appid.substring(6, 24);
				Log.i(Constants.TAG, "appid is right in AndroidManifest.xml");
			} else {
				Log.i(Constants.TAG, "appid is wrong in AndroidManifest.xml");
			}
		} catch (NameNotFoundException e) {
			Log.e(Constants.TAG, e.getMessage(), e);
		} catch (RuntimeException e) {
			// Reset because appid may already hold the untrimmed meta-data value when substring
			// throws.
			appid = "";
			Log.i(Constants.TAG, "appid is wrong in AndroidManifest.xml");
		}
		return appid;
	}
	
	///////////////////////set flag & num//////////////
	// init flag
	protected static boolean C_FLAG = false;
	// init num
	protected static int C_NUM = 0;
	
	/**
	 * Base URL for InitOmpEnv, ProductQuery and ProductSub.
	 */
	protected static String INITOMPENV_URL = "http://203.0.113.1:90";
	
	/**
	 * Base URL for every EnablerCalling request. The EC_ paths are appended with no separator, so
	 * each must start with "/".
	 */
	protected static String ENABLE_CALLIING_URL = "http://203.0.113.2:82";
	// query user
	protected static String EC_GET_USER_BASE_INFO = "/opServer/user/query";
	// open user members
	protected static String EC_MEMBER_OPERATOR = "/opServer/user/member/open";
	
	// get charts
	protected static String EC_GET_CHART_INFO = "/opServer/search/chart/list";
	// get music of a chart
	protected static String EC_GET_MUSISC_INFO_BY_CHART = "/opServer/search/music/listbychart";

	// get singer's albums
	protected static String EC_GET_ALBUM_INFO = "/opServer/search/album/listbysinger";
	// get album's musics
	protected static String EC_GET_MUSIC_INFO_BY_ALBUM = "/opServer/search/music/listbyalbum";

	// get singer's musics
	protected static String EC_GET_SINGER_INFO = "/opServer/search/music/listbysinger";

	// get tag
	protected static String EC_GET_TAG_INFO = "/opServer/search/tag/list";
	// get tag's musics
	protected static String EC_GET_MUSIC_INFO_BY_TAG = "/opServer/search/music/listbytag";
	
	//search music by key words
	protected static String EC_SEARCH_SONG_BY_KEY = "/opServer/search/music/listbykey";
	
	
	// get online listener song url
	protected static String EC_GET_ONLINE_LISTENER_SONG_URL = "/opServer/stream/query";
	// open online listener song url by month
	protected static String EC_OPEN_ONLINE_LISTENER_SONG_BY_MONTH = "/opServer/stream/open";

	// open ringback_music by month
	protected static String EC_OPEN_RINGBACK_MUSIC_BY_MONTH = "/opServer/crbt/open";
	// get ringback test listener url
	protected static String EC_GET_RINGBACK_MUSIC_TEST_URL = "/opServer/crbt/prelisten";
	// order ringback
	protected static String EC_BUY_RINGBACK = "/opServer/crbt/order";
	// query user's ringbacks
	protected static String EC_QUERY_PERSON_RING_STORE = "/opServer/crbt/box/query";	
	// set default ringback
	protected static String EC_SET_DEFAULT_RING = "/opServer/crbt/box/default";	
	// delete personal ring
	protected static String EC_DELETE_PERSON_RING = "/opServer/crbt/box/delete";	
	// present ringback
	protected static String EC_PRESENT_RINGBACK = "/opServer/crbt/present";
	
	// query vibrate_ring_way
	protected static String EC_QUERY_VIBRATE_RING_WAY = "/opServer/ring/policy";
	// get vibrate_ring url
	protected static String EC_QUERY_VIBRATE_RING_DOWNLOAD_URL = "/opServer/ring/downlink";

	// open full_song download fuction by month
	protected static String EC_OPEN_FULL_SONG_DOWNLOAD_FUCTION_BY_MONTH = "/opServer/song/open";
	// query full_song download way
	protected static String EC_QUERY_FULL_SONG_DOWNLOAD_WAY = "/opServer/song/policy";
	// get full_song download url
	protected static String EC_GET_FULL_SONG_DOWNLOAD_URL = "/opServer/song/downlink";
	
	
	protected static String HTTP_METHOD_GET = "GET";
	protected static String HTTP_METHOD_POST = "POST";
	
	protected static final String ENCODE = "UTF-8";
	
	protected static String WIFI = "WIFI";
	protected static String CMWAP = "CMWAP";
	protected static String CMNET = "CMNET";
	protected static String OTHER = "OTHER";
	protected static String NIISNULL = "NIISNUll";
	protected static String NOWM = "NOWM";
	
	
	protected static String TAG = "SDK_CMOMP";
	
	protected static String ERRORCODEIS = "errorCode:";
	
	protected static String RESCODE = "resCode:";
	protected static String RESMSG = "resMsg:";
	
	protected static String RESPBODY = "respBody:";
	
	/**
	 * Compared with the call-level "errorCode" that EnablerCalling returns.
	 */
	protected static String RIGHTCODE = "0";

	
	protected static String RIGHTRESCODE = "000000";
}
