/*
 * Runs one order request off the UI thread for the shared CallbackManager: it posts device and app
 * identifiers plus manager.musicID to the order endpoint, then acts on the server's resCode.
 * Success credits manager.rewardCount through the reward database and sends code 5 to the
 * manager's UIHandler; code 301001 goes to Constants.mainHandler as 102, and a body that cannot be
 * parsed goes there as 999.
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

class BuyCallbackThread extends Thread{

	final CallbackManager manager;
	
	BuyCallbackThread(CallbackManager manager) {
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
		
		String json = HttpPostCore.androidHttpConnection(Constants.CALL_BACK_ORDER, param);
		// Everything below, including the looper shutdown, runs only when Constants.checkException
		// accepts the response.
		if(Constants.checkException(json)){
			Constants.setText("before: " + json);
			try {
				JSONObject jsonObject = new JSONObject(json);
				String resCode = jsonObject.getString("resCode");
				// Any resCode other than the two checked here sends nothing.
				if(resCode.equals("000000")){
//					订购成功
					Utils.rewardDataBase.updataReward(manager.rewardCount);
					manager.mUIHandler.obtainMessage(5).sendToTarget();
				}else if(resCode.equals("301001")){
					Constants.mainHandler.sendEmptyMessage(102);
				}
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
