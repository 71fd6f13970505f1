/*
 * Asks the music SDK's VibrateRingManagerInterface for a ring-tone download URL, using the
 * musicID, bizCode and biztype on the shared GetMusicDownLoadUrl. It reports to owner.mUIHandler:
 * 9 with the URL on a SUCCESS code, 7 with the CodeMessageObject on any other code, and 2 when the
 * SDK returns null. It then lets its Looper end.
 */
package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.cm.omp.fuction.VibrateRingManagerInterface;
import com.cm.omp.fuction.data.CodeMessageObject;
import com.example.fishjoycmomp.Constants;

class VibrateRingUrlThread extends Thread {
	VibrateRingUrlThread(GetMusicDownLoadUrl getMusicDownLoadUrl) {
		super();
		this.owner = getMusicDownLoadUrl;
	}

	private final GetMusicDownLoadUrl owner;

	@Override
	public void run() {
		Looper.prepare();
		super.run();

		CodeMessageObject mCodeMessageObject = VibrateRingManagerInterface
				.queryVibrateRingDownloadUrl(Constants.context, owner.musicID,
						owner.bizCode, owner.biztype);
		if (mCodeMessageObject != null) {
			if (Constants.SUCCESS.equals(mCodeMessageObject.getCode())) {
				// 获取返回信息
				Message message = new Message();
				message.what = 9;
				message.obj = (String) mCodeMessageObject.getObject();
				owner.mUIHandler.sendMessage(message);
			} else {
				owner.mUIHandler.obtainMessage(7, mCodeMessageObject).sendToTarget();
			}
		} else {
			owner.mUIHandler.obtainMessage(2).sendToTarget();
		}
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
