/*
 * Fetches the full-song download address on a background thread. It posts device, app and track
 * fields to the SONG_DOWNLOAD_LINK endpoint, along with the bizCode and biztype that an earlier
 * policy query left on the shared GetMusicDownLoadUrl. It then reads downUrl from the JSON reply
 * into owner.url and hands the address to owner.mUIHandler as message 6. A reply that fails to
 * parse is reported to Constants.mainHandler as 999 instead.
 */
package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.example.fishjoycmomp.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class FullSongDownloadLinkThread extends Thread {
	FullSongDownloadLinkThread(GetMusicDownLoadUrl getMusicDownLoadUrl) {
		super();
		this.owner = getMusicDownLoadUrl;
	}

	private final GetMusicDownLoadUrl owner;
	@Override
	public void run() {
		super.run();
		// Looper.loop() below runs what the work posted, then ends; it is only reached when
		// checkException passes.
		Looper.prepare();
		// 创建HashMap
		Map<String, String> httpParam = new HashMap<String, String>();
		httpParam.put("imsi", GetAppInfoInterface.getIMSI(Constants.context));
		httpParam.put("netType", GetAppInfoInterface.getNetMode(Constants.context));
		httpParam.put("appver", Constants.APPVER);
		httpParam.put("appid", Constants.APPID);
		httpParam.put("musicId", owner.musicID);
		httpParam.put("bizCode", owner.bizCode);
		httpParam.put("biztype", owner.biztype);
		
		// The request runs synchronously on this thread, and its result string must pass
		// Constants.checkException before any parsing is attempted.
		String SendHttpPost = HttpPostCore.androidHttpConnection(Constants.SONG_DOWNLOAD_LINK, httpParam);
		
		if(Constants.checkException(SendHttpPost)){
			
			Constants.setText( "before: " + SendHttpPost);
			
			// 转换 为json 数据
			try {
				JSONObject mResult = new JSONObject(SendHttpPost);
				
				owner.url  = mResult.getString("downUrl");

				Message message = new Message();
				message.what = 6;
				message.obj = owner.url;
				// Message 6 makes MusicUiHandler dismiss the dialog and forward this address,
				// together with rewardCount, to the app-wide mainHandler.
				owner.mUIHandler.sendMessage(message);

			} catch (JSONException e) {
				Message message = new Message();
				message.what = 999;
				Constants.mainHandler.sendMessage(message);
				e.printStackTrace();
			}
		
			
		
			
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
			
		
		
		
		
	}


	
	
}
