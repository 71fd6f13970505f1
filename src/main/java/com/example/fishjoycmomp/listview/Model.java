/*
 * Holds the display state of one list row: song and singer text, visibility flags and a download
 * percentage. TestAdapter.getView reads all of these each time it binds the row, to choose
 * visibilities, backgrounds and progress. Setters change only this object, so the list shows a
 * change only when getView runs again for that row.
 */
package com.example.fishjoycmomp.listview;

import java.io.Serializable;

/**
 * listview中的每条记录
 *
 */
public class Model implements Serializable {
	
	private static final long serialVersionUID = 659078656977395068L;
	private boolean isShow;//是否显示清唱按钮下的内容
	private String songName;//歌名
	private String singerName;//歌手名
	private boolean isShowProgress=false;//是否显示百分比进度
	/**
	 * A percentage from 0 to 100, because TestAdapter sets the bar maximum to 100. The ProgressBar
	 * clamps larger values to 100, which marks the row as complete.
	 */
	private int currentProgress=0;//当前下载进度
	private boolean playBtnClecked=false;//PLAY按钮是否选中
	/**
	 * Defaults to true, so a new row starts with PLAY shown and the buttondown and buttonlingyin
	 * backgrounds on the side buttons.
	 */
	private boolean playBtnVisable=true;//PLAY按钮是否可见
	
	
	public int getCurrentProgress() {
		return currentProgress;
	}

	public String getSingerName() {
		return singerName;
	}

	public String getSongName() {
		return songName;
	}

	public boolean isPlayBtnClecked() {
		return playBtnClecked;
	}
	
	public boolean isPlayBtnVisable() {
		return playBtnVisable;
	}

	public boolean isShow() {
		return isShow;
	}
	
	
	public boolean isShowProgress() {
		return isShowProgress;
	}

	public void setCurrentProgress(int currentProgress) {
		this.currentProgress = currentProgress;
	}
	
	public void setPlayBtnClecked(boolean playBtnClecked) {
		this.playBtnClecked = playBtnClecked;
	}
	
	public void setPlayBtnVisable(boolean playBtnVisable) {
		this.playBtnVisable = playBtnVisable;
	}
	

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public void setShowProgress(boolean isShowProgress) {
		this.isShowProgress = isShowProgress;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}
}
