/*
 * Queries the full-song download ways for owner.musicID through the music SDK and records a
 * bizCode and biztype on the shared GetMusicDownLoadUrl. It reports to owner.mUIHandler: 3 with
 * the concatenated BizInfo text on success, 4 when a success carries no list, 5 with the
 * CodeMessageObject on another code, and 2 when the SDK returns null.
 */
package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.cm.omp.fuction.FullSongManagerInterface;
import com.cm.omp.fuction.data.BizInfo;
import com.cm.omp.fuction.data.CodeMessageObject;
import com.example.fishjoycmomp.Constants;

import java.util.ArrayList;

class FullSongWayThread extends Thread {
	FullSongWayThread(GetMusicDownLoadUrl getMusicDownLoadUrl) {
		super();
		this.owner = getMusicDownLoadUrl;
	}

	private final GetMusicDownLoadUrl owner;

	@Override
	public void run() {
		Looper.prepare();
		super.run();
		CodeMessageObject mCodeMessageObject = FullSongManagerInterface
				.queryFullSongDownloadWay(Constants.context, owner.musicID);
		if (mCodeMessageObject != null) {
			// 判断返回结果码
			if (Constants.SUCCESS.equals(mCodeMessageObject.getCode())) {
				// 获取返回信息
				ArrayList<BizInfo> list = (ArrayList<BizInfo>) mCodeMessageObject
						.getObject();
				if (list != null) {
					Constants.setText("全曲策略列表长度" + list.size());
				}
				String str = "";
				if (list != null) {
					// Each pass overwrites bizCode and biztype, so the last entry wins. An empty
					// list sends 3 with an empty string and leaves both fields as they were.
					for (int i = 0; i < list.size(); i++) {

						str += list.get(i).toString();
						owner.bizCode = list.get(i).getBizCode();
						owner.biztype = list.get(i).getBizType();
					}

					Message message = new Message();
					message.what = 3;
					message.obj = str;
					owner.mUIHandler.sendMessage(message);
				} else {
					owner.mUIHandler.obtainMessage(4).sendToTarget();
				}

			} else {

				Message message = new Message();
				message.what = 5;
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
