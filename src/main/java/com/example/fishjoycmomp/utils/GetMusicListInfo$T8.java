package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.cm.omp.fuction.MusicQueryInterface;
import com.cm.omp.fuction.data.CodeMessageObject;
import com.cm.omp.fuction.data.MusicInfo;
import com.example.fishjoycmomp.Constants;

import java.util.ArrayList;

class GetMusicListInfo$T8 extends Thread {

	GetMusicListInfo$T8(GetMusicListInfo getmusiclistinfo) {
		super();
		owner = getmusiclistinfo;
	}

	public void run() {
		Looper.prepare();
		super.run();
		CodeMessageObject mCodeMessageObject = null;
			// Always requests page 1 with 30 items, ignoring currentPage and onePageItems.
			mCodeMessageObject = MusicQueryInterface.getMusicInfoByTag(
					Constants.context, owner.songName, "1", "30");

			if (mCodeMessageObject != null) {
				// Dismissed directly from this worker thread whenever a reply exists, before
				// UIHandler also dismisses it.
				owner.dialog.dismiss();
				if (Constants.SUCCESS.equals(mCodeMessageObject.getCode())) {
					ArrayList list = (ArrayList) mCodeMessageObject.getObject();
					// A success with no list leaves musicList null.
					owner.musicList = list;

					if (list != null) {
						String s = "";
						for (int i = 0; i < list.size(); i++) {
							s+=((MusicInfo) list.get(i)).toString();
						}
						
						// Sent before the UIHandler message, unlike T2, where the order is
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
