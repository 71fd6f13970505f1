/*
 * Fetches the listen info for manager.musicID from the listen endpoint on a worker thread and
 * keeps the stream URL and price on the manager. After both are stored it sends code 16, whose
 * handler shows a price toast from manager.money and manager.callName; a body missing either key
 * goes to Constants.mainHandler as 999.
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

class CallbackMoneyThread  extends Thread{

	final CallbackManager manager;
	
	CallbackMoneyThread(CallbackManager manager) {
		super();
		this.manager = manager;
	}
	
	@Override
	public void run() {
		super.run();
		
		Looper.prepare();
		Map<String, String> param = new HashMap<String, String>();
		param.put("imsi", GetAppInfoInterface.getIMSI(Constants.context));
		param.put("netType", GetAppInfoInterface.getNetMode(Constants.context));
		param.put("appver", Constants.APPVER);
		param.put("appid", Constants.APPID);
		param.put("musicId", manager.musicID);
		
		String json = HttpPostCore.androidHttpConnection(Constants.CALL_BACK_LISTEN, param);
		if(Constants.checkException(json)){
			Constants.setText("before: " + json);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(json);
				// Both getters throw when their key is missing, so a body with streamUrl but no
				// price leaves url set yet sends 999 instead of 16.
				manager.url = jsonObject.getString("streamUrl");
				manager.money = jsonObject.getDouble("price");
				Constants.setText(manager.url);
				Message msg = new Message();
				msg.what = 16;
				manager.mUIHandler.sendMessage(msg);
			} catch (JSONException e) {
				Message msg = new Message();
				msg.what = 999;
				Constants.mainHandler.sendMessage(msg);
				e.printStackTrace();
			}
			
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

}
