/*
 * Fetches an online listening URL for the listener's current music ID on a background thread. It
 * posts device and app parameters through HttpPostCore.androidHttpConnection and reads the
 * "streamUrl" field from the JSON reply. It then stores that URL on the listener, calls playMusic,
 * and posts what 0 to the listener's UIHandler. If the reply cannot be parsed, it sends what 999
 * to Constants.mainHandler instead.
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

class GetUrl_Thread extends Thread {

	final MusicOnlineListener listener;

	GetUrl_Thread(MusicOnlineListener listener) {
		super();
		this.listener = listener;
	}

	public void run() {
		super.run();
		Looper.prepare();
		Map<String, String> map = new HashMap<String, String>();
		map.put("imsi", GetAppInfoInterface.getIMSI(Constants.context));
		map.put("netType", GetAppInfoInterface.getNetMode(Constants.context));
		map.put("appver", Constants.APPVER);
		map.put("appid", Constants.APPID);
		// musicID is read here, so playOnlineMusic must set it before it starts this thread.
		map.put("musicId", listener.musicID);
		String responseBody = HttpPostCore.androidHttpConnection(
				Constants.MUSIC_DOWNLOAD_ADDRESS, map);
		if(Constants.checkException(responseBody)){
			Constants.setText("before: " + responseBody);
			{
				try {
					JSONObject jsonObj1 = new JSONObject(responseBody);
					// getString throws JSONException when the key is absent or null, so a reply
					// without "streamUrl" takes the 999 path.
					listener.url = jsonObj1.getString("streamUrl");
					Constants.setText(listener.url);
					listener.playMusic();
					Message message = new Message();
					message.what = 0;
					message.obj = listener.url;
					listener.mUIHandler.sendMessage(message);
				} catch (JSONException e) {
					Message msg = new Message();
					msg.what = 999;
					Constants.mainHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}
}
