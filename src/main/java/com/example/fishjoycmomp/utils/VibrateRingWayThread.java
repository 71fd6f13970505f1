/*
 * Queries the ring-tone download ways for owner.musicID through the music SDK and saves bizCode
 * and biztype on the shared GetMusicDownLoadUrl. It sends owner.mUIHandler 0 with the joined
 * BizInfo text on success, 1 when no list comes back or the code is not SUCCESS, and 2 when the
 * SDK returns null.
 */
package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.cm.omp.fuction.VibrateRingManagerInterface;
import com.cm.omp.fuction.data.BizInfo;
import com.cm.omp.fuction.data.CodeMessageObject;
import com.example.fishjoycmomp.Constants;

import java.util.ArrayList;

class VibrateRingWayThread extends Thread {
	VibrateRingWayThread(GetMusicDownLoadUrl getMusicDownLoadUrl) {
		super();
		this.owner = getMusicDownLoadUrl;
	}

	private final GetMusicDownLoadUrl owner;

	@Override
	public void run() {
		Looper.prepare();
		super.run();

		CodeMessageObject mCodeMessageObject = VibrateRingManagerInterface
				.queryVibrateRingWay(Constants.context, owner.musicID);
		if (mCodeMessageObject != null) {
			// 判断返回结果码
			if (Constants.SUCCESS.equals(mCodeMessageObject.getCode())) {
				// 获取返回信息
				ArrayList<BizInfo> list = (ArrayList<BizInfo>) mCodeMessageObject
						.getObject();
				String str = "";
				if (list != null) {
					// Later entries overwrite earlier ones, so with two ways the second one's
					// codes are kept. An empty list sends an empty string and changes neither
					// field.
					for (int i = 0; i < list.size(); i++) {
						str += list.get(i).toString();
						owner.bizCode = list.get(i).getBizCode();
						owner.biztype = list.get(i).getBizType();
					}

					Message message = new Message();
					message.what = 0;
					message.obj = str;
					owner.mUIHandler.sendMessage(message);
				} else {
					owner.mUIHandler.obtainMessage(1).sendToTarget();
				}

			} else {
				// MusicUiHandler's case 1 only dismisses the dialog, so the attached
				// CodeMessageObject is not shown.
				Message message = new Message();
				message.what = 1;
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
