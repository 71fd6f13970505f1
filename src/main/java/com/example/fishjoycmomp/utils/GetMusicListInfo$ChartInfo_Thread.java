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

/**
 * 音乐榜信息查询
 *
 */
class GetMusicListInfo$ChartInfo_Thread extends Thread {

	GetMusicListInfo$ChartInfo_Thread(GetMusicListInfo getmusiclistinfo) {
		super();
		owner = getmusiclistinfo;
	}

	public void run() {
		super.run();
		// A Looper is prepared so that Toast can be shown from this worker thread.
		Looper.prepare();
		Map<String, String> map = new HashMap<String, String>();
		map.put("imsi", GetAppInfoInterface.getIMSI(Constants.context));
		map.put("netType",
				GetAppInfoInterface.getNetMode(Constants.context));
		map.put("appver", Constants.APPVER);
		map.put("appid", Constants.APPID);
		String url = HttpPostCore.androidHttpConnection(
				Constants.BANG_DAN_ADDRESS, map);
		// If checkException rejects the reply, the dialog is never dismissed from here and the
		// looper is not started.
		if (Constants.checkException(url)) {
			Constants.setText("before: " + url);
			try {
				
				
				
				JSONObject jsonObject = new JSONObject(url);
				String resCode = jsonObject.getString("resCode");
				// Only resCode "000000" fills chartArrayList; entries are appended, never cleared,
				// so repeated calls accumulate duplicates.
				if (resCode.equals("000000")) {
					JSONArray jsonArray = jsonObject
							.getJSONArray("ChartInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						HashMap<String, String> hash = new HashMap<String, String>();
						hash.put("chartCode", jsonArray.getJSONObject(i)
								.getString("chartCode"));
						hash.put("chartName", jsonArray.getJSONObject(i)
								.getString("chartName"));
						Constants.chartArrayList.add(hash);
					}
				} else {
					Toast.makeText(Constants.context, "通讯失败...", 500).show();
				}
				// 告诉主线程可以进行ui显示
				Message mMessage = new Message();
				mMessage.what = 0;
				mMessage.obj = url;
				owner.mUIHandler.sendMessage(mMessage);
				Constants.mainHandler.sendEmptyMessage(8);
			} catch (JSONException e) {
				Message mMessage = new Message();
				mMessage.what = 999;
				Constants.mainHandler.sendMessage(mMessage);
				e.printStackTrace();
			}
			// Runs the Toast's queued messages, then the thread ends.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	final GetMusicListInfo owner;
}
