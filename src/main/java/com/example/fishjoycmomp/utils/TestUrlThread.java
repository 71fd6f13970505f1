/*
 * Gets the SDK's test-listen URL for manager.musicID, reports it to the UIHandler as code 3, then
 * stores it in manager.url so playCallbackMusic can forward it to Constants.mainHandler for
 * playback. A non-success result is sent as 4 with the result object, and a null result as 2.
 */
package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.cm.omp.fuction.RingbackManagerInterface;
import com.cm.omp.fuction.data.CodeMessageObject;
import com.example.fishjoycmomp.Constants;

class TestUrlThread extends Thread {
	
	final CallbackManager manager;
	
	TestUrlThread(CallbackManager manager){
		this.manager = manager;
	}

	@Override
	public void run() {
		Looper.prepare();
		super.run();
		CodeMessageObject result = RingbackManagerInterface.getRingbackMusicTestUrl(Constants.context, manager.musicID);
		if (result != null) {
			if (Constants.SUCCESS.equals(result.getCode())) {
				String url = (String) result.getObject();
				Message msg = new Message();
				msg.what = 3;
				msg.obj = url;
				manager.mUIHandler.sendMessage(msg);
				manager.url = url;
				manager.playCallbackMusic();
			} else {
				Message msg = new Message();
				msg.what = 4;
				msg.obj = result;
				manager.mUIHandler.sendMessage(msg);
			}
		} else {
			manager.mUIHandler.obtainMessage(2).sendToTarget();
		}
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
