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
 * 关键字查询音乐信息
 *
 */
class GetMusicListInfo$SearchMusic_Thread extends Thread {
	
	GetMusicListInfo$SearchMusic_Thread(GetMusicListInfo getmusiclistinfo){
		
		super();
		owner = getmusiclistinfo;
	}
	
	public void run() {
		super.run();
		Looper.prepare();
		// A search shares musicArrayList with the chart list and replaces its contents.
		Constants.musicArrayList.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("imsi", GetAppInfoInterface.getIMSI(Constants.context));
		map.put("netType",
				GetAppInfoInterface.getNetMode(Constants.context));
		map.put("appver", Constants.APPVER);
		map.put("appid", Constants.APPID);
		map.put("key", owner.songName);// 想要搜索的歌曲关键字
		map.put("pageNum", owner.currentPage+"");
		map.put("perPage", owner.onePageItems+"");
		String url = HttpPostCore.androidHttpConnection(
				Constants.SEARCH_KEY, map);
		if (Constants.checkException(url)) {
			
			Constants.setText("音乐详情-->" + url);
			
			try {
				JSONObject jsonObject = new JSONObject(url);
				// Same rounding as the chart list: resCounter 41 with 20 per page gives 3 pages.
				owner.maxPage = jsonObject.getInt("resCounter") % owner.onePageItems == 0 ? jsonObject
						.getInt("resCounter") / owner.onePageItems
						: jsonObject.getInt("resCounter") / owner.onePageItems
								+ 1;

				JSONArray jsonArray = jsonObject.getJSONArray("MusicInfo");
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> hash = new HashMap<String, String>();
					hash.put("musicId", jsonArray.getJSONObject(i)
							.getString("musicId"));
					hash.put("songName", jsonArray.getJSONObject(i)
							.getString("songName"));
					// Search results carry no singerId; entries keep the key with a null value and
					// add songId instead.
					hash.put("singerId", null);
					hash.put("singerName", jsonArray.getJSONObject(i)
							.getString("singerName"));
					hash.put("songId", jsonArray.getJSONObject(i)
							.getString("songId"));
					Constants.musicArrayList.add(hash);
				}

				// Marks the shared list as search results so readers can tell it apart from a
				// chart list.
				Constants.isSearchList = true;
				// 告诉主线程可以进行ui显示
				Message mMessage = new Message();
				// what 16 closes the dialog and shows the raw reply; mainHandler receives 4.
				mMessage.what = 16;
				mMessage.obj = url;
				owner.mUIHandler.sendMessage(mMessage);
				Constants.mainHandler.sendEmptyMessage(4);
			} catch (JSONException e) {
				Message mMessage = new Message();
				mMessage.what = 999;
				Constants.mainHandler.sendMessage(mMessage);
				e.printStackTrace();
			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}
	
	final GetMusicListInfo owner;

}
