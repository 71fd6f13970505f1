/*
 * Sets a tone the user already owns as the default ring-back tone, found by name rather than ID.
 * It first fetches the user's stored tones, takes the first entry whose toneName and singerName
 * equal the constructor's values, then sends that entry's toneID as crbtId to the default-tone
 * endpoint. The outcome is shown as a toast and sent to the UIHandler as code 10 or 2.
 */
package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.example.fishjoycmomp.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SetDefaultCallbackThread extends Thread{
	final CallbackManager manager;
	private String musicId = null;
	private String songName = null;
	private String singerName = null;
	
	public SetDefaultCallbackThread(CallbackManager manager, String musicId, String songName, String singerName) {
		super();
		this.manager = manager;
		this.musicId = musicId;
		this.songName = songName;
		this.singerName = singerName;
	}
	
	@Override
	public void run() {
		super.run();
		// Toast is called from this worker thread below, and Toast needs a Looper on its calling
		// thread.
		Looper.prepare();

		Map<String, String> param2 = new HashMap<String, String>();
		param2.put("imsi", GetAppInfoInterface.getIMSI(Constants.context));
		param2.put("netType", GetAppInfoInterface.getNetMode(Constants.context));
		param2.put("appver", Constants.APPVER);
		param2.put("appid", Constants.APPID);

		String json = HttpPostCore.androidHttpConnection(Constants.CHECK_USER_STORAGE, param2);
		if (Constants.checkException(json)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(json);
				String resCode = jsonObject.getString("resCode");
				// When this resCode is not 000000 or no entry matches, nothing is sent to the
				// UIHandler.
				if(resCode.equals("000000")){
					JSONArray ary = jsonObject.getJSONArray("ToneInfo");
					for(int i = 0; i < ary.length(); i++){
						JSONObject jsonAry = ary.getJSONObject(i);
						// This local shadows the field of the same name; the comparison uses
						// this.songName for the requested title.
						String songName = jsonAry.getString("toneName");
						String songNameSinger = jsonAry.getString("singerName");
						// The requested names must be non-null, since they are the receivers of
						// equals.
						if(this.songName.equals(songName) && this.singerName.equals(songNameSinger)){
							Map<String, String> param = new HashMap<String, String>();
							param.put("imsi", GetAppInfoInterface.getIMSI(Constants.context));
							param.put("netType", GetAppInfoInterface.getNetMode(Constants.context));
							param.put("appver", Constants.APPVER);
							param.put("appid", Constants.APPID);
							param.put("crbtId", jsonAry.getString("toneID"));

							String json2 = HttpPostCore.androidHttpConnection(Constants.CALL_BACK_DEFAULT, param);
							// If this second response is rejected the method returns at once,
							// skipping the message and the looper steps.
							if (Constants.checkException(json2)) {
								Constants.setText("设为默认彩铃结果:"+json2);
								JSONObject jsonObject2 = new JSONObject(json2);
								String resCode2 = jsonObject2.getString("resCode");
								if(resCode2.equals("000000")){
//									设置成功
									Toast.makeText(Constants.context, "设置默认彩铃成功", 500).show();
									Message msg = new Message();
									msg.what = 10;
									manager.mUIHandler.sendMessage(msg);
								}else{
//									设置失败
									Toast.makeText(Constants.context, "设置默认彩铃失败", 500).show();
									Message msg = new Message();
									msg.what = 2;
									manager.mUIHandler.sendMessage(msg);
								}
								
								// Stops at the first match, so a duplicate name and singer pair is
								// set only once.
								break;
							}else{
//								设置失败
								return;
							}
						}
					}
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
