package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.cm.omp.fuction.MusicQueryInterface;
import com.cm.omp.fuction.data.CodeMessageObject;
import com.cm.omp.fuction.data.MusicInfo;
import com.example.fishjoycmomp.Constants;

import java.util.ArrayList;

class GetMusicListInfo$T2 extends Thread {
	GetMusicListInfo$T2(GetMusicListInfo getmusiclistinfo) {
		super();
		owner = getmusiclistinfo;
	}

	public void run() {
		Looper.prepare();
		super.run();
		CodeMessageObject mCodeMessageObject = null;
		ArrayList list = null;
		// Codes differ from T1: a failure code is sent as 5, while 1 and 3 mean null list and null
		// result.
		mCodeMessageObject = MusicQueryInterface.getMusicInfoByChart(
				Constants.context, owner.currentListName, owner.currentPage+"",
				owner.onePageItems+"");
		if (mCodeMessageObject != null) {
			if (Constants.SUCCESS.equals(mCodeMessageObject.getCode())) {
				list = (ArrayList) mCodeMessageObject.getObject();
				// Assigned before the null check, so a successful reply with no list clears
				// musicList.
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
					// Sent after the UIHandler message, so it may run before or after the dialog
					// closes.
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
