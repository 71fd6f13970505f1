/*
 * Fetches the listening URL through OnlineListenerMusicInterface.getOnLineListenerSongUrl instead
 * of an HTTP post. When the result's code equals Constants.SUCCESS, it stores the URL, calls
 * playMusic and sends what 0. Any other code sends what 1 with the result object, and a null
 * result sends what 2.
 */
package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.cm.omp.fuction.OnlineListenerMusicInterface;
import com.cm.omp.fuction.data.CodeMessageObject;
import com.example.fishjoycmomp.Constants;

class OnlineUrlThread extends Thread {

	final MusicOnlineListener listener;
	
	OnlineUrlThread(MusicOnlineListener listener) {
		super();
		this.listener =listener;
	}

	@Override
	public void run() {
		Looper.prepare();
		super.run();
		CodeMessageObject codeMessageObject = OnlineListenerMusicInterface
				.getOnLineListenerSongUrl(Constants.context, listener.musicID);
		if (codeMessageObject != null) {
			if (Constants.SUCCESS.equals(codeMessageObject.getCode())) {
				// A successful result's payload is cast to String and used as the URL.
				listener.url = (String) codeMessageObject.getObject();
				listener.playMusic();
				Message message = new Message();
				message.what = 0;
				message.obj = listener.url;
				listener.mUIHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = codeMessageObject;
				listener.mUIHandler.sendMessage(message);
			}
		} else {
			Message message = new Message();
			message.what = 2;
			listener.mUIHandler.sendMessage(message);
		}
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
