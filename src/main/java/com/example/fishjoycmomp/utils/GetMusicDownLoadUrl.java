/*
 * Holds the request state shared by the policy and download-link threads, and starts those
 * threads. getMusicDownLoadCeLue stores musicID and starts a policy query that fills bizCode and
 * biztype. getDownLoadUrl then starts a link request that reads those two fields, so the policy
 * query has to finish first. Each call replaces dialog with a new progress dialog, which
 * MusicUiHandler dismisses when the result message arrives.
 */
package com.example.fishjoycmomp.utils;

import android.app.ProgressDialog;

import com.example.fishjoycmomp.Constants;

public class GetMusicDownLoadUrl {

	/**
	 * Created lazily by getInstance, and every later call returns this same object, so all worker
	 * threads read and write one set of fields.
	 */
	private static  GetMusicDownLoadUrl getMusicDownLoadUrl = null;
	ProgressDialog dialog;
	String musicID;
	String bizCode;
	String biztype;
	String url;
	String musicName;
	int rewardCount = 0;
	/**
	 * This uses the no-argument Handler constructor, so it handles messages on the Looper of the
	 * thread that first calls getInstance.
	 */
	MusicUiHandler mUIHandler = new MusicUiHandler(GetMusicDownLoadUrl.this);
	
	
	private GetMusicDownLoadUrl(){
		
	}
	
	//获取GetMuisicDownLoadUrl的实例  
	public static GetMusicDownLoadUrl getInstance(){
			if(getMusicDownLoadUrl == null){
				getMusicDownLoadUrl = new GetMusicDownLoadUrl();
			}
			return getMusicDownLoadUrl;
	}

	//取消Dialog
	public void dismissDialgo(){
		if(dialog != null){
			dialog.dismiss();
		}
	}
	/**
	 * 获取歌曲下载地址
	 * @param type  文件类型   0：振铃   1：全曲
	 * @param rewardCount   随下载地址一并传递的数量
	 */
	public void getDownLoadUrl(final int type,final int rewardCount){
		this.rewardCount = rewardCount;
		// A type other than 0 or 1 only stores rewardCount and starts nothing.
		if(type == 0){
			dialog = ProgressDialog.show(Constants.context, "获取振铃下载地址", "请稍候……",
					true,false);
			new VibrateRingDownloadLinkThread(this).start();			
		}else if(type == 1){
			dialog = ProgressDialog.show(Constants.context, "获取全曲下载地址", "请稍候……",
					true,false);
			new FullSongDownloadLinkThread(this).start();
		}
	}

	/**
	 * 获取支持的下载策略
	 * @param type  0:振铃下载策略  1:全曲下载策略
	 * @param musicID    歌曲ID
	 */
	public void getMusicDownLoadCeLue(final int type,String musicID){
		this.musicID = musicID;
		if(type == 0){
			dialog = ProgressDialog.show(Constants.context, "查询用户支持的振铃下载策略", "请稍候……",
					true,false);
			new VibrateRingPolicyThread(GetMusicDownLoadUrl.this).start();
		}else if(type == 1){
			dialog = ProgressDialog.show(Constants.context, "查询全曲下载策略", "请稍候……",
					true,false);
			new FullSongPolicyThread(GetMusicDownLoadUrl.this).start();
		}
	}

	//设置歌曲名称
	public void setMusicName(String musicName){
		this.musicName = musicName;
	}
}
