/*
 * A lazily created singleton that manages fetching an online listening URL. playOnlineMusic
 * records the music ID, shows a progress dialog that cannot be cancelled, and starts a
 * GetUrl_Thread. That worker stores url and calls playMusic, which forwards the URL to
 * Constants.mainHandler with what 3. The worker then posts to UIHandler, which dismisses the
 * dialog.
 */
package com.example.fishjoycmomp.utils;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.cm.omp.fuction.data.CodeMessageObject;
import com.example.fishjoycmomp.Constants;

public class MusicOnlineListener {

	UIHandler mUIHandler;
	ProgressDialog dialog;
	// 在线试听URL。
	String url;
	// 歌曲ID。
	String musicID;
	
	private static MusicOnlineListener musicOnlineListener;
	
	private MusicOnlineListener() {
		// Handler's no-argument constructor binds to the looper of the current thread, so
		// getInstance must first be called on a thread that has one.
		mUIHandler = new UIHandler(this);
	}
	
	public static MusicOnlineListener getInstance()
	{
		if(musicOnlineListener == null)
		{
			musicOnlineListener = new MusicOnlineListener();
		}
		return musicOnlineListener;
	}
	
	/**
	 * 关闭弹出框
	 */
	public void dismissDialgo()
	{
		if(dialog != null)
		{
			dialog.dismiss();
		}
	}
	
	/**
	 * 播放在线音乐
	 */
	public void playMusic(){
		// Sends nothing while url is still null.
		if(url != null)
		{
			Message msgmessage = new Message();
			msgmessage.what = 3;
			msgmessage.obj = url;
			Constants.mainHandler.sendMessage(msgmessage);
		}
	}
	/**
	 * 获取在线试听的音乐URL连接。
	 * 
	 * @param musicID
	 */
	public void playOnlineMusic(String musicID) {
		// 取得当前音乐ID。
		this.musicID = musicID;
		// 新建一个等待对话框提示用户。
		dialog = ProgressDialog.show(Constants.context, "获取在线听歌地址", 
				"请稍候……", true, false);
		// 获取在线试听的音乐URL连接地址。
		new Thread(new GetUrl_Thread(this)).start();
	}

	/**
	 * 接收处理在线听歌返回的结果数据。
	 */
	static class UIHandler extends Handler {

		final MusicOnlineListener listener;

		UIHandler(MusicOnlineListener listener) {
			this.listener = listener;
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 is success and 2 is a null result. what 1 carries a CodeMessageObject error,
			// which OnlineUrlThread sends. Cases 0 to 2 assume playOnlineMusic has already created
			// dialog.
			switch (msg.what) {
			// 获取音乐播放地址成功。
			case 0:
				listener.dialog.dismiss();
				Constants.setText( (String) msg.obj);
				break;
			// 返回错误码。
			case 1:
				listener.dialog.dismiss();
				CodeMessageObject codeMessageObject = (CodeMessageObject) msg.obj;
				Constants.setText(codeMessageObject.getCode() + "--"
						+ codeMessageObject.getMessage());
				break;
				// 获取音乐播放地址失败。
			case 2:
				listener.dialog.dismiss();
				break;
			default:
				break;
			}
		}
	}
}
