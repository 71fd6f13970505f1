/*
 * Queries the ring-tone download policy for owner.musicID by an HTTP POST to RING_POLICY on a
 * background thread. Here BizInfo must be a single JSON object. Its bizCode and bizType are saved
 * on the shared GetMusicDownLoadUrl for the later link request, and its salePrice is shown through
 * Constants.moneyToast with kind 2. The raw reply goes to owner.mUIHandler as message 0, and parse
 * failures go to Constants.mainHandler as 999.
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

// 查询振铃下载策略
class VibrateRingPolicyThread extends Thread {
	VibrateRingPolicyThread(GetMusicDownLoadUrl getMusicDownLoadUrl) {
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
		
		
		String SendHttpPost = HttpPostCore.androidHttpConnection(Constants.RING_POLICY, httpParam);
		
		if(Constants.checkException(SendHttpPost)){
			
			Constants.setText( "before: " + SendHttpPost);
			
			// 转换 为json 数据
			try {
				JSONObject mResult = new JSONObject(SendHttpPost);
				JSONObject obj = mResult.getJSONObject("BizInfo");
				
				owner.bizCode = obj.getString("bizCode");
				owner.biztype = obj.getString("bizType");
				// getDouble accepts a number or a numeric string, so "1.5" and 1.5 both give 1.5.
				// Anything else throws JSONException and takes the 999 path, after bizCode and
				// biztype have already been set.
				double price = obj.getDouble("salePrice");
				Constants.moneyToast(price, owner.musicName,2);
				
				Message message = new Message();
				message.what = 0;
				message.obj = SendHttpPost;
				owner.mUIHandler.sendMessage(message);

			} catch (JSONException e) {
				Message message = new Message();
				message.what = 999;
				Constants.mainHandler.sendMessage(message);
				e.printStackTrace();
			}
			
			
			
			
			
			// Reached only on a valid reply.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
			
		
		
		
		
	}
}
