/*
 * Orders manager.musicID through the SDK's buyRingback call on a worker thread and maps the
 * outcome onto the manager's UIHandler: success sends 5, a non-success result sends 6 with the
 * result attached, and a null result sends 2.
 */
package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.cm.omp.fuction.RingbackManagerInterface;
import com.cm.omp.fuction.data.CodeMessageObject;
import com.example.fishjoycmomp.Constants;

class BuyRingbackThread  extends Thread{
	final CallbackManager manager;
	
	BuyRingbackThread(CallbackManager manager){
		this.manager = manager;
	}

	@Override
	public void run() {
		Looper.prepare();
		super.run();
		CodeMessageObject result = RingbackManagerInterface.buyRingback(Constants.context, manager.musicID);
        if (result != null) {
            if (Constants.SUCCESS.equals(result.getCode())) {
            	manager.mUIHandler.obtainMessage(5).sendToTarget();
            } else {
                Message msg = new Message();
                msg.what = 6;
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
