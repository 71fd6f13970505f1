/*
 * Queries the user's personal ring store through the SDK and makes its first tone the default.
 * With tones it sends their joined text as code 7, stores the first tone ID in manager.musicID and
 * chains to SetDefaultRingThread; an empty or null list sends 8, a failed result 9 and a null
 * result 2.
 */
package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.cm.omp.fuction.RingbackManagerInterface;
import com.cm.omp.fuction.data.CodeMessageObject;
import com.cm.omp.fuction.data.ToneInfo;
import com.example.fishjoycmomp.Constants;

import java.util.ArrayList;

class PersonRingQueryThread extends Thread{

	final CallbackManager manager;
	
	PersonRingQueryThread(CallbackManager manager){
		this.manager = manager;
	}
	
	@Override
	public void run() {
		Looper.prepare();
		super.run();
		CodeMessageObject result = RingbackManagerInterface.queryPersonRingStore(Constants.context);
		if (result != null) {
			if (Constants.SUCCESS.equals(result.getCode())) {
				ArrayList<ToneInfo> tones = (ArrayList<ToneInfo>) result.getObject();
				String str = "";
				if (tones != null && !tones.isEmpty()) {
					for (int i = 0; i < tones.size(); i++) {
						// For tones [A, B] the text is A.toString() followed directly by
						// B.toString(), with no separator.
						str = str + tones.get(i).toString();
					}
					Message msg = new Message();
					msg.what = 7;
					msg.obj = str;
					manager.mUIHandler.sendMessage(msg);
					String toneId = tones.get(0).getToneID();
					manager.musicID = new String(toneId);
					// SetDefaultRingThread is used only as a Runnable here, so its run executes on
					// the wrapping thread and reads the musicID set just above.
					new Thread(new SetDefaultRingThread(manager)).start();
				}else{
					manager.mUIHandler.obtainMessage(8).sendToTarget();
				}
			} else {
				Message msg = new Message();
                msg.what = 9;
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
