/*
 * Queries the full-song download policy for owner.musicID on a background thread and stores the
 * chosen bizCode and biztype on the shared GetMusicDownLoadUrl for the later download-link
 * request. The reply's BizInfo may be a single object or an array. In either case the sale price
 * is shown through Constants.moneyToast with kind 1, and the raw reply goes to owner.mUIHandler as
 * message 3. Parse failures are sent to Constants.mainHandler as 999 instead.
 */
package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.example.fishjoycmomp.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FullSongPolicyThread extends Thread {
	FullSongPolicyThread(GetMusicDownLoadUrl getMusicDownLoadUrl) {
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
		httpParam
				.put("netType", GetAppInfoInterface.getNetMode(Constants.context));
		httpParam.put("appver", Constants.APPVER);
		httpParam.put("appid", Constants.APPID);
		// Unlike the download-link request, no bizCode or biztype is sent here, because this call
		// is what supplies them.
		httpParam.put("musicId", owner.musicID);

		String SendHttpPost = HttpPostCore.androidHttpConnection(
				Constants.SONG_POLICY, httpParam);

		if (Constants.checkException(SendHttpPost)) {

			Constants.setText("before: " + SendHttpPost);

			// 转换 为json 数据
			try {
				// The single character at index 11 selects the parser: '{' means BizInfo is one
				// object, and anything else is treated as an array.
				String str = SendHttpPost.substring(11, 12);
				if (str.equals("{")) {
					JSONObject mResult = new JSONObject(SendHttpPost);
					JSONObject obj = mResult.getJSONObject("BizInfo");
					HashMap<String, String> hm = new HashMap<String, String>();
					// getString throws JSONException if any of the four keys is absent, so an
					// incomplete entry ends in the 999 path before owner.bizCode or owner.biztype
					// are touched.
					hm.put("bizCode", obj.getString("bizCode"));
					hm.put("bizType", obj.getString("bizType"));
					hm.put("originalPrice", obj.getString("originalPrice"));
					hm.put("salePrice", obj.getString("salePrice"));
					owner.bizCode = hm.get("bizCode");
					owner.biztype = hm.get("bizType");
					String price = hm.get("salePrice");
					// salePrice arrives as a string and is converted here, e.g. "2.0" becomes 2.0
					// for the toast.
					double js = Double.parseDouble(price);
					Constants.moneyToast(js, owner.musicName,
							1);
					Message message = new Message();
					message.what = 3;
					message.obj = SendHttpPost;
					owner.mUIHandler.sendMessage(message);
				} else {
					JSONObject mResult = new JSONObject(SendHttpPost);
					JSONArray jsonAry = mResult.getJSONArray("BizInfo");
					ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < jsonAry.length(); i++) {
						JSONObject obj = jsonAry.getJSONObject(i);
						HashMap<String, String> hm = new HashMap<String, String>();
						hm.put("bizCode", obj.getString("bizCode"));
						hm.put("bizType", obj.getString("bizType"));
						hm.put("originalPrice", obj.getString("originalPrice"));
						hm.put("salePrice", obj.getString("salePrice"));
						al.add(hm);

					}

					// Only the last array entry is used; an empty BizInfo array is a failed reply.
					if (al.isEmpty()) {
						throw new JSONException("BizInfo is empty");
					}
					// With entries [A, B, C], bizCode, biztype and the price all come from C.
					owner.bizCode = (String) al.get((al.size() - 1)).get(
							"bizCode");
					owner.biztype = (String) al.get((al.size() - 1)).get(
							"bizType");
					String price = (String) al.get(al.size() - 1).get(
							"salePrice");
					double js = Double.parseDouble(price);
					Constants.moneyToast(js, owner.musicName,
							1);

					Message message = new Message();
					message.what = 3;
					message.obj = SendHttpPost;
					owner.mUIHandler.sendMessage(message);

				}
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
