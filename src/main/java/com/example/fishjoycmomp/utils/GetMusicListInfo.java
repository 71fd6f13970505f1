/*
 * Fetches music charts, the songs on one chart, and keyword search results, over HTTP through
 * HttpPostCore or through MusicQueryInterface, on background threads. A single shared instance
 * holds the request parameters (chart code, page, page size, search key). The public methods set
 * these fields and the worker threads read them when they run, so set the chart name, page or key
 * before starting the matching fetch. Each public fetch method shows a progress dialog on
 * Constants.context and then starts a thread. That thread fills Constants.chartArrayList or
 * Constants.musicArrayList (or chartList/musicList), posts a code to UIHandler, which closes the
 * dialog, and usually posts another code to Constants.mainHandler.
 */
package com.example.fishjoycmomp.utils;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.cm.omp.fuction.MusicQueryInterface;
import com.cm.omp.fuction.data.ChartInfo;
import com.cm.omp.fuction.data.CodeMessageObject;
import com.cm.omp.fuction.data.MusicInfo;
import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.example.fishjoycmomp.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMusicListInfo {

	/**
	 * Created by the first getInstance call; every later call returns this same object, so all
	 * fetches share one set of parameters and one dialog field.
	 */
	private static GetMusicListInfo getMusicListInfo;

	// 音乐榜部分
	String currentListName = "101120";// 默认榜单编号
	// 音乐内容部分
	int currentPage = 1;// 默认拉取第一页

	// 翻页部分
	int onePageItems = 20;// 默认每页拉取20首歌曲
	/**
	 * Starts high so the page guards pass before any response arrives. MusicListThread and
	 * SearchMusicThread then set it to ceil(resCounter / onePageItems).
	 */
	int maxPage = 9999;

	/**
	 * Raw list from the SDK, holding MusicInfo objects once OmpChartMusicThread or
	 * OmpTagMusicThread succeeds. A null list from the SDK is also stored here.
	 */
	ArrayList musicList;
	/**
	 * Raw list of ChartInfo objects. It is replaced only when OmpChartThread gets a non-null list.
	 */
	ArrayList chartList;

	/**
	 * Search keyword stored by searchMusic. SearchMusicThread and OmpTagMusicThread read it.
	 */
	String songName;

	/**
	 * The most recently shown dialog. Each fetch overwrites this reference, and every UIHandler
	 * case dismisses it, so it must be non-null before any thread posts to UIHandler.
	 */
	ProgressDialog dialog;

	/**
	 * 处理线程获取的信息
	 */
	
	UIHandler mUIHandler = new UIHandler(this);

	/**
	 * Private, so the instance can only be obtained through getInstance.
	 */
	private GetMusicListInfo() {

	}

	/**
	 * 单例获取对象
	 */
	public static GetMusicListInfo getInstance() {
		if (getMusicListInfo == null) {
			getMusicListInfo = new GetMusicListInfo();
		}
		return getMusicListInfo;
	}

	/**
	 * 提示对话框消失
	 */
	public void dismissDialgo() {
		// Null until the first fetch has shown a dialog.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 获取sdk返回的榜单信息
	 */
	public ArrayList getAllCharList() {
		return chartList;
	}

	/**
	 * 获取当前页数
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * 获取总页数
	 */
	public int getMaxPage() {
		return maxPage;
	}

	/**
	 * 获取榜单信息
	 * 
	 */
	public void getMusicChartList() {
		// The dialog is indeterminate and not cancelable, so the user cannot close it. Only
		// UIHandler, dismissDialgo or OmpTagMusicThread closes it.
		dialog = ProgressDialog.show(Constants.context, "获取榜单信息", "请稍候……", true,
				false);
		new Thread(new ChartInfoThread(this)).start();
	}

	/**
	 * 获取在线听歌单
	 * 
	 */
	public void getMusicChartParticularList() {
		// A page past maxPage is ignored silently: no dialog is shown and no thread is started.
		if (currentPage <= maxPage) {
			dialog = ProgressDialog.show(Constants.context, "获取榜单音乐", "请稍候……",
					true, false);
			new Thread(new MusicListThread(this)).start();
		}
	}

	/**
	 * 获取sdk某一榜单信息
	 */
	public ArrayList getMusicList() {
		return musicList;
	}

	/**
	 * 关键字搜索歌曲
	 * 
	 */
	public void searchMusic(String key) {
		songName = key;
		Constants.setText(key);
		if (currentPage <= maxPage) {
			dialog = ProgressDialog.show(Constants.context, "关键字搜索歌曲",
					"请稍候……", true, false);
			// SearchMusicThread is itself the Thread, so it is started directly, while the other
			// two fetches wrap their thread in a new Thread.
			new SearchMusicThread(this).start();
		}
	}

	/**
	 * 设置要获取的榜单类型
	 * 
	 * @param listName
	 *            榜单名称
	 */
	public void setCurrentListName(String listName) {
		currentListName = listName;
	}

	/**
	 * 设置榜单和歌曲内容的当前页数
	 * 
	 * @param page
	 */
	public void setCurrentPage(int page) {
		// Only an upper bound is checked. For example, with maxPage 3, setCurrentPage(4) leaves
		// the page unchanged, while 0 or a negative value is accepted.
		if (page <= maxPage) {
			currentPage = page;
		}
	}

	/**
	 * 设置总页数
	 * 
	 * @param i
	 */
	public void setMaxPage(int i) {
		// Not validated. The next chart-music or search response overwrites it.
		maxPage = i;
	}

	/**
	 * 音乐榜信息查询
	 *
	 */
	static class ChartInfoThread extends Thread {

		ChartInfoThread(GetMusicListInfo getmusiclistinfo) {
			super();
			owner = getmusiclistinfo;
		}

		public void run() {
			super.run();
			// Gives this background thread a Looper, which Toast.makeText needs when the failure
			// toast below is created here.
			Looper.prepare();
			Map<String, String> map = new HashMap<String, String>();
			// Each HTTP request sends the same four identity fields: IMSI, network mode, app
			// version and app id.
			map.put("imsi", GetAppInfoInterface.getIMSI(Constants.context));
			map.put("netType",
					GetAppInfoInterface.getNetMode(Constants.context));
			map.put("appver", Constants.APPVER);
			map.put("appid", Constants.APPID);
			String url = HttpPostCore.androidHttpConnection(
					Constants.BANG_DAN_ADDRESS, map);
			// When the check fails, the thread ends without parsing and without posting any
			// message.
			if (Constants.checkException(url)) {
				Constants.setText("before: " + url);
				try {



					// The variable url holds the response body, which is parsed as a JSON object.
					JSONObject jsonObject = new JSONObject(url);
					String resCode = jsonObject.getString("resCode");
					// Only the code "000000" is treated as success. Each ChartInfo element becomes
					// a chartCode/chartName map, appended to whatever Constants.chartArrayList
					// already holds.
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
					// On a parse error only mainHandler is told (999). UIHandler gets no message,
					// so nothing in this class dismisses the dialog.
					Message mMessage = new Message();
					mMessage.what = 999;
					Constants.mainHandler.sendMessage(mMessage);
					e.printStackTrace();
				}
				// Runs the Toast's queued messages, then the thread ends.
				Looper.myLooper().quitSafely();
				// Runs until the quit request queued above is processed, then returns so run can
				// finish.
				Looper.loop();
			}
		}

		final GetMusicListInfo owner;
	}

	/**
	 * 音乐详情线程
	 *
	 */
	static class MusicListThread extends Thread {

		MusicListThread(GetMusicListInfo getmusiclistinfo){

			super();
			owner = getmusiclistinfo;
		}

		public void run() {
			super.run();
			Looper.prepare();
			// Cleared before the request, so the previous page is gone even if the request or
			// parsing fails.
			Constants.musicArrayList.clear();
			Map<String, String> map = new HashMap<String, String>();
			map.put("imsi", GetAppInfoInterface.getIMSI(Constants.context));
			map.put("netType",
					GetAppInfoInterface.getNetMode(Constants.context));
			map.put("appver", Constants.APPVER);
			map.put("appid", Constants.APPID);
			// Chart code, page number and page size come from the shared instance at run time.
			map.put("chartCode", owner.currentListName);// 想要得到的榜单名称
			map.put("pageNum", owner.currentPage+"");
			map.put("perPage", owner.onePageItems+"");
			String url = HttpPostCore.androidHttpConnection(
					Constants.BANG_DAN_MUSICS_ADDRESS, map);
			if (Constants.checkException(url)) {

				Constants.setText("音乐详情-->" + url);

				try {
					JSONObject jsonObject = new JSONObject(url);
					// Ceiling division. For example, resCounter 45 with 20 per page gives 45 % 20
					// = 5, so 45 / 20 + 1 = 3 pages, while resCounter 40 gives exactly 2.
					owner.maxPage = jsonObject.getInt("resCounter") % owner.onePageItems == 0 ? jsonObject
							.getInt("resCounter") / owner.onePageItems
							: jsonObject.getInt("resCounter") / owner.onePageItems
									+ 1;

					// Each MusicInfo element becomes a map with musicId, songName, singerId and
					// singerName.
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
					// Code 4 makes UIHandler dismiss the dialog, and mainHandler receives 2.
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

	/**
	 * 关键字查询音乐信息
	 *
	 */
	static class SearchMusicThread extends Thread {

		SearchMusicThread(GetMusicListInfo getmusiclistinfo){

			super();
			owner = getmusiclistinfo;
		}

		public void run() {
			super.run();
			Looper.prepare();
			Constants.musicArrayList.clear();
			Map<String, String> map = new HashMap<String, String>();
			map.put("imsi", GetAppInfoInterface.getIMSI(Constants.context));
			map.put("netType",
					GetAppInfoInterface.getNetMode(Constants.context));
			map.put("appver", Constants.APPVER);
			map.put("appid", Constants.APPID);
			// The keyword replaces chartCode, and paging works the same way as for chart music.
			map.put("key", owner.songName);// 想要搜索的歌曲关键字
			map.put("pageNum", owner.currentPage+"");
			map.put("perPage", owner.onePageItems+"");
			String url = HttpPostCore.androidHttpConnection(
					Constants.SEARCH_KEY, map);
			if (Constants.checkException(url)) {

				Constants.setText("音乐详情-->" + url);

				try {
					JSONObject jsonObject = new JSONObject(url);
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
						// singerId is stored as null, and songId is added, so consumers of
						// musicArrayList must allow both map shapes.
						hash.put("singerId", null);
						hash.put("singerName", jsonArray.getJSONObject(i)
								.getString("singerName"));
						hash.put("songId", jsonArray.getJSONObject(i)
								.getString("songId"));
						Constants.musicArrayList.add(hash);
					}

					// Within this class, only this thread sets the flag, and only after a
					// successful parse.
					Constants.isSearchList = true;
					// 告诉主线程可以进行ui显示
					Message mMessage = new Message();
					// Code 16 makes UIHandler pass the response text to Constants.setText, and
					// mainHandler receives 4.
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

	static class OmpChartThread extends Thread {
		OmpChartThread(GetMusicListInfo getmusiclistinfo) {
			super();
			owner = getmusiclistinfo;
		}

		public void run() {
			// Here prepare comes before super.run(). A Thread built without a Runnable does
			// nothing in run, so the order has no effect.
			Looper.prepare();
			super.run();
			CodeMessageObject mCodeMessageObject = null;
			ArrayList list = null;

			// Page and page size are sent as decimal strings built from the shared fields.
			mCodeMessageObject = MusicQueryInterface.getChartInfo(
					Constants.context, owner.currentPage+"", owner.onePageItems+"");
			if (mCodeMessageObject != null) {
				// Posts 3 when the result is null, 2 with the result object on a failure code, 1
				// when the list is null, and 0 with every ChartInfo's toString concatenated on
				// success, plus 8 to mainHandler.
				if (Constants.SUCCESS.equals(mCodeMessageObject.getCode())) {
					list = (ArrayList) mCodeMessageObject.getObject();
					if (list != null) {
						owner.chartList = list;

						String strChartInfo="";
						for (int i = 0; i < list.size(); i++) {
							strChartInfo += ((ChartInfo) list.get(i)).toString();
						}
						Message mMessage = new Message();
						mMessage.what = 0;
						mMessage.obj = strChartInfo;
						owner.mUIHandler.sendMessage(mMessage);
						Constants.mainHandler.sendEmptyMessage(8);
					} else {
						owner.mUIHandler.obtainMessage(1).sendToTarget();
					}
				} else {
					Message mMessage = new Message();
					mMessage.what = 2;
					mMessage.obj = mCodeMessageObject;
					owner.mUIHandler.sendMessage(mMessage);
				}
			} else {
				owner.mUIHandler.obtainMessage(3).sendToTarget();
			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		}

		final GetMusicListInfo owner;
	}

	static class OmpChartMusicThread extends Thread {
		OmpChartMusicThread(GetMusicListInfo getmusiclistinfo) {
			super();
			owner = getmusiclistinfo;
		}

		public void run() {
			Looper.prepare();
			super.run();
			CodeMessageObject mCodeMessageObject = null;
			ArrayList list = null;
			// Codes differ from OmpChartThread: a failure code is sent as 5, while 1 and 3 mean null list and null
			// result.
			mCodeMessageObject = MusicQueryInterface.getMusicInfoByChart(
					Constants.context, owner.currentListName, owner.currentPage+"",
					owner.onePageItems+"");
			if (mCodeMessageObject != null) {
				if (Constants.SUCCESS.equals(mCodeMessageObject.getCode())) {
					list = (ArrayList) mCodeMessageObject.getObject();
					// Assigned before the null check, so musicList becomes null when the SDK
					// returns a null list.
					owner.musicList = list;
					if (list != null) {
						String s = "";
						for (int i = 0; i < list.size(); i++) {
							s+=((MusicInfo) list.get(i)).toString();
						}
						Message mMessage = new Message();
						mMessage.what = 4;
						mMessage.obj = s;
						owner.mUIHandler.sendMessage(mMessage);
						Constants.mainHandler.sendEmptyMessage(2);
					} else {
						owner.mUIHandler.obtainMessage(1).sendToTarget();
					}
				} else {
					Message mMessage = new Message();
					mMessage.what = 5;
					mMessage.obj = mCodeMessageObject;
					owner.mUIHandler.sendMessage(mMessage);
				}
			} else {
				owner.mUIHandler.obtainMessage(3).sendToTarget();
			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		}

		final GetMusicListInfo owner;
	}

	static class OmpTagMusicThread extends Thread {

		OmpTagMusicThread(GetMusicListInfo getmusiclistinfo) {
			super();
			owner = getmusiclistinfo;
		}

		public void run() {
			Looper.prepare();
			super.run();
			CodeMessageObject mCodeMessageObject = null;
				// Always asks for page "1" with 30 items, ignoring currentPage and onePageItems.
				mCodeMessageObject = MusicQueryInterface.getMusicInfoByTag(
						Constants.context, owner.songName, "1", "30");

				if (mCodeMessageObject != null) {
					// Dismissed on this thread as well as later in UIHandler, and only when the
					// SDK returned a result.
					owner.dialog.dismiss();
					if (Constants.SUCCESS.equals(mCodeMessageObject.getCode())) {
						ArrayList list = (ArrayList) mCodeMessageObject.getObject();
						owner.musicList = list;

						if (list != null) {
							String s = "";
							for (int i = 0; i < list.size(); i++) {
								s+=((MusicInfo) list.get(i)).toString();
							}

							// Sent before the UIHandler message, unlike OmpChartMusicThread, where the order is
							// reversed.
							Constants.mainHandler.sendEmptyMessage(4);
							Message mMessage = new Message();
							mMessage.what = 16;
							mMessage.obj = s;
							owner.mUIHandler.sendMessage(mMessage);
						} else {
							owner.mUIHandler.obtainMessage(1).sendToTarget();
						}

					} else {
						Message mMessage = new Message();
						// Code 17 carries the result object so UIHandler can show its code and
						// message.
						mMessage.what = 17;
						mMessage.obj = mCodeMessageObject;
						owner.mUIHandler.sendMessage(mMessage);
					}
				} else {
					owner.mUIHandler.obtainMessage(3).sendToTarget();
				}

			Looper.myLooper().quitSafely();
			Looper.loop();
		}

		final GetMusicListInfo owner;
	}

	static class UIHandler extends Handler {

		UIHandler(GetMusicListInfo getmusiclistinfo) {

			// The no-argument Handler binds to the Looper of the constructing thread. That is the
			// thread that first calls getInstance, so it must have a Looper, normally the main
			// thread.
			super();
			owner = getmusiclistinfo;
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every handled case dismisses the dialog first. Even codes from 6 to 16 treat obj as
			// a String, odd codes from 5 to 17 plus 2 treat obj as a CodeMessageObject shown as
			// "code--message", and codes 0, 1, 3 and 4 only dismiss.
			switch (msg.what) {
			case 0:
				owner.dialog.dismiss();
				Object url = msg.obj;
				break;
			case 4:
				owner.dialog.dismiss();
				Object url1 = msg.obj;
				break;
			case 1:
				owner.dialog.dismiss();
				break;
			case 2: {
				owner.dialog.dismiss();
				CodeMessageObject mCodeMessageObject = (CodeMessageObject) msg.obj;
				Constants.setText(mCodeMessageObject.getCode() + "--"
						+ mCodeMessageObject.getMessage());
			}
				break;
			case 3:
				owner.dialog.dismiss();
				break;
			case 5: {
				owner.dialog.dismiss();
				CodeMessageObject mCodeMessageObject = (CodeMessageObject) msg.obj;
				Constants.setText(mCodeMessageObject.getCode() + "--"
						+ mCodeMessageObject.getMessage());
			}
				break;
			case 6:
				owner.dialog.dismiss();
				Constants.setText((String) msg.obj);
				break;
			case 7: {
				owner.dialog.dismiss();
				CodeMessageObject mCodeMessageObject = (CodeMessageObject) msg.obj;
				Constants.setText(mCodeMessageObject.getCode() + "--"
						+ mCodeMessageObject.getMessage());
			}
				break;
			case 8:
				owner.dialog.dismiss();
				Constants.setText((String) msg.obj);
				break;
			case 9: {
				owner.dialog.dismiss();
				CodeMessageObject mCodeMessageObject = (CodeMessageObject) msg.obj;
				Constants.setText(mCodeMessageObject.getCode() + "--"
						+ mCodeMessageObject.getMessage());
			}
				break;
			case 10:
				owner.dialog.dismiss();
				Constants.setText((String) msg.obj);
				break;
			case 11: {
				owner.dialog.dismiss();
				CodeMessageObject mCodeMessageObject = (CodeMessageObject) msg.obj;
				Constants.setText(mCodeMessageObject.getCode() + "--"
						+ mCodeMessageObject.getMessage());
			}
				break;
			case 12:
				owner.dialog.dismiss();
				Constants.setText((String) msg.obj);
				break;
			case 13: {
				owner.dialog.dismiss();
				CodeMessageObject mCodeMessageObject = (CodeMessageObject) msg.obj;
				Constants.setText(mCodeMessageObject.getCode() + "--"
						+ mCodeMessageObject.getMessage());
			}
				break;
			case 14:
				owner.dialog.dismiss();
				Constants.setText((String) msg.obj);
				break;
			case 15: {
				owner.dialog.dismiss();
				CodeMessageObject mCodeMessageObject = (CodeMessageObject) msg.obj;
				Constants.setText(mCodeMessageObject.getCode() + "--"
						+ mCodeMessageObject.getMessage());
			}
				break;
			case 16:
				owner.dialog.dismiss();
				Constants.setText((String) msg.obj);
				break;
			case 17: {
				owner.dialog.dismiss();
				CodeMessageObject mCodeMessageObject = (CodeMessageObject) msg.obj;
				Constants.setText(mCodeMessageObject.getCode() + "--"
						+ mCodeMessageObject.getMessage());
			}
				break;
			// Any other code, including 999, is ignored here; 999 is sent only to mainHandler.
			default:
				break;
			}
		}

		final GetMusicListInfo owner;
	}
}
