/*
 * Lazily created singleton that holds the state of one ring-back operation at a time and starts
 * the worker threads that carry it out. Each entry point stores its input in the shared fields,
 * three of them show a progress dialog, then a thread reads those fields and reports back through
 * mUIHandler; a new call overwrites the fields left by an earlier one.
 */
package com.example.fishjoycmomp.utils;

import android.app.ProgressDialog;
import android.os.Message;

import com.example.fishjoycmomp.Constants;

public class CallbackManager {
	
	private static CallbackManager callbackManager = null;
	/**
	 * Built with the no-argument Handler constructor when the instance is created, so it delivers
	 * on the Looper of the thread that first calls getInstance.
	 */
	UIHandler mUIHandler = new UIHandler(this);
	
	ProgressDialog dialog;
	
	String musicID;
	String url;
	double money;
	String callName;
	int rewardCount;
	
	private CallbackManager(){
		
	}
	
	public static CallbackManager getInstance(){
		if(callbackManager == null){
			callbackManager = new CallbackManager();;
		}
		return callbackManager;
	}
	
	public void setCallBackName(String name){
		callName = name;
	}
	
	public void playCallbackMusic(){
		if(url != null){
			Message msg = new Message();
			msg.what = 7;
			msg.obj = url;
			Constants.mainHandler.sendMessage(msg);
		}
	}
	
	public void dismissDialgo(){
		if(dialog != null){
			dialog.dismiss();
		}
	}

	public void playCallbackMusic(String musicID){
		this.musicID = new String(musicID);
		dialog = ProgressDialog.show(Constants.context, "获取彩铃在线试听地址", "请稍候……",true, false);
		new CallbackUrlThread(this).start();
	}
	
	public void bugCallback(String musicId){
		this.musicID = new String(musicId);
		new BuyCallbackThread(this).start();
	}
	
	/**
	 * Reuses whatever musicID an earlier call stored; no dialog is shown here.
	 */
	public void buyCallBack(int value){
		this.rewardCount = value;
		new BuyCallbackThread(this).start();
	}

	public void searchCallBackMoney(String musicId){
		this.musicID = new String(musicId);
		dialog = ProgressDialog.show(Constants.context, "订购彩铃", "请稍候……",true, false);
		new CallbackMoneyThread(this).start();
	}
	
	public void setDefualRingBack(String musicId, String toneName, String singerName){
		this.musicID = new String(musicId);
		dialog = ProgressDialog.show(Constants.context, "设置默认彩铃铃音", "请稍候……",true, false);
		new SetDefaultCallbackThread(this, musicId, toneName, singerName).start();
	}
}
