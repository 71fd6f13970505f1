/*
 * Receives result codes from the worker threads on the Looper this handler was created on, and
 * dismisses the progress dialog for every listed code. Codes 0 and 3 show the policy reply text,
 * and 5 and 7 show an SDK code and message. Codes 6 and 9 store a download address in owner.url
 * and forward it with rewardCount to Constants.mainHandler. Any other code falls to default and
 * does nothing.
 */
package com.example.fishjoycmomp.utils;

import android.os.Handler;
import android.os.Message;

import com.cm.omp.fuction.data.CodeMessageObject;
import com.example.fishjoycmomp.Constants;

import java.util.ArrayList;

class MusicUiHandler extends Handler {
	
	MusicUiHandler(GetMusicDownLoadUrl getMusicDownLoadUrl) {
		super();
		this.owner = getMusicDownLoadUrl;
	}
	
	private final GetMusicDownLoadUrl owner;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			owner.dialog.dismiss();
			Constants.setText((String) msg.obj);
			break;
		case 1:
			owner.dialog.dismiss();
			
			break;
		case 2:
			owner.dialog.dismiss();	
			break;
		case 3:	 //全曲支持的下载策略
			owner.dialog.dismiss();
			Constants.setText((String) msg.obj);
			break;
		case 4:
			owner.dialog.dismiss();
			break;
		case 5:
			owner.dialog.dismiss();
			CodeMessageObject ccc = (CodeMessageObject) msg.obj;
			Constants.setText(ccc.getCode()+"--"+ccc.getMessage());
			break;
		case 6:   //获取全曲下载地址
			owner.dialog.dismiss();
			String str = (String) msg.obj;
			Constants.setText(str);
			owner.url = str;
			// The forwarded list is [url, rewardCount as text], e.g. [url, "3"] for a reward count
			// of 3, and full songs go out as mainHandler code 5.
			ArrayList<String> dataAl = new ArrayList<String>();
			dataAl.add(owner.url);
			dataAl.add(owner.rewardCount+"");
			Message tipMsg = new Message();
			tipMsg.what = 5;
			tipMsg.obj = dataAl;
			Constants.mainHandler.sendMessage(tipMsg);
			break;
		case 7:
			owner.dialog.dismiss();
			CodeMessageObject cco = (CodeMessageObject) msg.obj;
			Constants.setText(cco.getCode()+"--"+cco.getMessage());
			break;
		case 9:  // 获取振铃下载地址
			owner.dialog.dismiss();
			String str2 = (String) msg.obj;
			Constants.setText(str2);
			owner.url = str2;
			ArrayList<String> dataAl2 = new ArrayList<String>();
			dataAl2.add(owner.url);
			dataAl2.add(owner.rewardCount+"");
			Message tipMsg2 = new Message();
			// Ring tones send the same [url, count] list, but as mainHandler code 6.
			tipMsg2.what = 6;
			tipMsg2.obj = dataAl2;
			Constants.mainHandler.sendMessage(tipMsg2);
			break;
		default:
			break;
		}
	}
	
	
}
