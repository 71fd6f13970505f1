/*
 * Fetches the ring-tone download address on a background thread. It posts device, app and track
 * fields to RING_DOWNLOAD_LINK, along with the bizCode and biztype from an earlier ring policy
 * query. It stores downUrl from the JSON reply in owner.url and sends the address to
 * owner.mUIHandler as message 9. Parse failures go to Constants.mainHandler as 999.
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

class VibrateRingDownloadLinkThread extends Thread {
	VibrateRingDownloadLinkThread(GetMusicDownLoadUrl getMusicDownLoadUrl) {
		super();
		this.owner = getMusicDownLoadUrl;
	}

	private final GetMusicDownLoadUrl owner;
	@Override
	public void run() {
		super.run();
		Looper.prepare();
		// 创建HashMap
		Map<String, String> httpParam = new HashMap<String, String>();
		httpParam.put("imsi", GetAppInfoInterface.getIMSI(Constants.context));
		httpParam.put("netType", GetAppInfoInterface.getNetMode(Constants.context));
		httpParam.put("appver", Constants.APPVER);
		httpParam.put("appid", Constants.APPID);
		httpParam.put("musicId", owner.musicID);
		// These come from whichever thread last set them on the shared instance, and they are
		// still null on a fresh instance.
		httpParam.put("bizCode", owner.bizCode);
		httpParam.put("biztype", owner.biztype);
		
		
		String SendHttpPost = HttpPostCore.androidHttpConnection(Constants.RING_DOWNLOAD_LINK, httpParam);
		
		if(Constants.checkException(SendHttpPost)){
			
			Constants.setText( "before: " + SendHttpPost);
			
			// 转换 为json 数据
			try {
				JSONObject mResult = new JSONObject(SendHttpPost);
				
				owner.url  = mResult.getString("downUrl");

				Message message = new Message();
				message.what = 9;
				message.obj = owner.url;
				owner.mUIHandler.sendMessage(message);

			} catch (JSONException e) {
				Message message = new Message();
				message.what = 999;
				Constants.mainHandler.sendMessage(message);
				e.printStackTrace();
			}
			
			
			
		
			
			// Quitting before loop() makes loop() return once messages already due on this thread
			// are handled, so run() ends.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
			
		
		
		
		
	}
}
