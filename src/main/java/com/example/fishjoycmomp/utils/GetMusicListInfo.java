package com.example.fishjoycmomp.utils;

import android.app.ProgressDialog;

import com.example.fishjoycmomp.Constants;

import java.util.ArrayList;

public class GetMusicListInfo {

	private static GetMusicListInfo getMusicListInfo;

	// 音乐榜部分
	String currentListName = "101120";// 默认榜单编号
	// 音乐内容部分
	int currentPage = 1;// 默认拉取第一页

	// 翻页部分
	int onePageItems = 20;// 默认每页拉取20首歌曲
	/**
	 * Ceiling of resCounter over onePageItems, set by the list and search threads; 9999 only until
	 * the first reply arrives.
	 */
	int maxPage = 9999;

	ArrayList musicList;
	ArrayList chartList;

	String songName;

	ProgressDialog dialog;

	/**
	 * 处理线程获取的信息
	 */
	
	GetMusicListInfo$UIHandler mUIHandler = new GetMusicListInfo$UIHandler(this);

	private GetMusicListInfo() {

	}

	/**
	 * 单例获取对象
	 */
	public static GetMusicListInfo getInstance() {
		// Not synchronized, so the instance should be first obtained from a single thread.
		if (getMusicListInfo == null) {
			getMusicListInfo = new GetMusicListInfo();
		}
		return getMusicListInfo;
	}

	/**
	 * 提示对话框消失
	 */
	public void dismissDialgo() {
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
		// The dialog is not cancelable; only a UIHandler message or dismissDialgo closes it.
		dialog = ProgressDialog.show(Constants.context, "获取榜单信息", "请稍候……", true,
				false);
		new Thread(new GetMusicListInfo$ChartInfo_Thread(this)).start();
	}

	/**
	 * 获取在线听歌单
	 * 
	 */
	public void getMusicChartParticularList() {
		// When currentPage exceeds maxPage no request is made and no dialog is shown.
		if (currentPage <= maxPage) {
			dialog = ProgressDialog.show(Constants.context, "获取榜单音乐", "请稍候……",
					true, false);
			new Thread(new GetMusicListInfo$MusciList_Thread(this)).start();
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
			new GetMusicListInfo$SearchMusic_Thread(this).start();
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
		// Pages above maxPage are ignored silently; zero or negative values are still accepted.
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
		maxPage = i;
	}
}
