package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.example.fishjoycmomp.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音乐详情线程
 *
 */
class GetMusicListInfo$MusciList_Thread extends Thread {
	
	GetMusicListInfo$MusciList_Thread(GetMusicListInfo getmusiclistinfo){
		
		super();
		owner = getmusiclistinfo;
	}
	
	public void run() {
		super.run();
		Looper.prepare();
		// Cleared before the request, so the list stays empty if the request or parsing fails.
		Constants.musicArrayList.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("imsi", GetAppInfoInterface.getIMSI(Constants.context));
		map.put("netType",
				GetAppInfoInterface.getNetMode(Constants.context));
		map.put("appver", Constants.APPVER);
		map.put("appid", Constants.APPID);
		map.put("chartCode", owner.currentListName);// 想要得到的榜单名称
		map.put("pageNum", owner.currentPage+"");
		map.put("perPage", owner.onePageItems+"");
		String url = HttpPostCore.androidHttpConnection(
				Constants.BANG_DAN_MUSICS_ADDRESS, map);
		if (Constants.checkException(url)) {
			
			Constants.setText("音乐详情-->" + url);
			
			try {
				JSONObject jsonObject = new JSONObject(url);
				// Page count rounds up, e.g. resCounter 45 with 20 per page gives 2 + 1 = 3; 40
				// gives exactly 2; 0 gives 0.
				owner.maxPage = jsonObject.getInt("resCounter") % owner.onePageItems == 0 ? jsonObject
						.getInt("resCounter") / owner.onePageItems
						: jsonObject.getInt("resCounter") / owner.onePageItems
								+ 1;

				// A missing field in any entry throws JSONException, leaving the entries already
				// added in the list.
				JSONArray jsonArray = jsonObject.getJSONArray("MusicInfo");
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> hash = new HashMap<String, String>();
					hash.put("musicId", jsonArray.getJSONObject(i)
							.getString("musicId"));
					hash.put("songName", jsonArray.getJSONObject(i)
							.getString("songName"));
					hash.put("singerId", jsonArray.getJSONObject(i)
							.getString("singerId"));
					hash.put("singerName", jsonArray.getJSONObject(i)
							.getString("singerName"));
					Constants.musicArrayList.add(hash);
				}

				// 告诉主线程可以进行ui显示
				Message mMessage = new Message();
				// what 4 closes the dialog; mainHandler receives 2 to refresh the song list.
				mMessage.what = 4;
				mMessage.obj = url;
				owner.mUIHandler.sendMessage(mMessage);
				Constants.mainHandler.sendEmptyMessage(2);
			} catch (JSONException e) {
				Message mMessage = new Message();
				mMessage.what = 999;
				Constants.mainHandler.sendMessage(mMessage);
				e.printStackTrace();
			}
			// Reached even after a JSON error.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}
	
	final GetMusicListInfo owner;
}
