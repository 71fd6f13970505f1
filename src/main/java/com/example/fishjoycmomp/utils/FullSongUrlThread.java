/*
 * Asks the music SDK's FullSongManagerInterface for the full-song download URL, using the musicID,
 * bizCode and biztype already on the shared GetMusicDownLoadUrl. It reports to owner.mUIHandler: 6
 * with the URL string on a SUCCESS code, 7 with the whole CodeMessageObject on any other code, and
 * 2 when the SDK returns null.
 */
package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.cm.omp.fuction.FullSongManagerInterface;
import com.cm.omp.fuction.data.CodeMessageObject;
import com.example.fishjoycmomp.Constants;

class FullSongUrlThread extends Thread {
	FullSongUrlThread(GetMusicDownLoadUrl getMusicDownLoadUrl) {
		super();
		this.owner = getMusicDownLoadUrl;
	}

	private final GetMusicDownLoadUrl owner;

	@Override
	public void run() {
		Looper.prepare();
		// The thread is built with no Runnable, so Thread.run() does nothing, and calling it after
		// prepare() changes nothing.
		super.run();
		CodeMessageObject mCodeMessageObject = FullSongManagerInterface
				.getFullSongDownloadUrl(Constants.context, owner.musicID,
						owner.bizCode, owner.biztype);
		if (mCodeMessageObject != null) {
			if (Constants.SUCCESS.equals(mCodeMessageObject.getCode())) {
				// 获取返回信息
				Message message = new Message();
				message.what = 6;
				message.obj = (String) mCodeMessageObject.getObject();
				owner.mUIHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 7;
				message.obj = mCodeMessageObject;
				owner.mUIHandler.sendMessage(message);
			}
		} else {
			owner.mUIHandler.obtainMessage(2).sendToTarget();
		}
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
