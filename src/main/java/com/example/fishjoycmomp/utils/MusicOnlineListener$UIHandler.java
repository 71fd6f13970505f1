package com.example.fishjoycmomp.utils;

import android.os.Handler;
import android.os.Message;

import com.cm.omp.fuction.data.CodeMessageObject;
import com.example.fishjoycmomp.Constants;

/**
 * 接收处理在线听歌返回的结果数据。
 */
class MusicOnlineListener$UIHandler extends Handler {

	final MusicOnlineListener listener;
	
	MusicOnlineListener$UIHandler(MusicOnlineListener listener) {
		this.listener = listener;
	}

	/**
	 * Every case dismisses listener.dialog, which playOnlineMusic must have created first.
	 */
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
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
