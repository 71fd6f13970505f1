package com.example.fishjoycmomp.utils;

import android.os.Looper;
import android.os.Message;

import com.cm.omp.fuction.MusicQueryInterface;
import com.cm.omp.fuction.data.ChartInfo;
import com.cm.omp.fuction.data.CodeMessageObject;
import com.example.fishjoycmomp.Constants;

import java.util.ArrayList;

class GetMusicListInfo$T1 extends Thread {
	GetMusicListInfo$T1(GetMusicListInfo getmusiclistinfo) {
		super();
		owner = getmusiclistinfo;
	}

	public void run() {
		Looper.prepare();
		super.run();
		CodeMessageObject mCodeMessageObject = null;
		ArrayList list = null;
		
		// Pages the chart catalogue with the current song-list page and page size.
		mCodeMessageObject = MusicQueryInterface.getChartInfo(
				Constants.context, owner.currentPage+"", owner.onePageItems+"");
		if (mCodeMessageObject != null) {
			// A null result maps to what 3, a failure code to 2 and a null list to 1; each only
			// closes the dialog, and 2 also shows the code.
			if (Constants.SUCCESS.equals(mCodeMessageObject.getCode())) {
				list = (ArrayList) mCodeMessageObject.getObject();
				if (list != null) {
					owner.chartList = list;
					
					// Concatenated only for display; each ChartInfo's toString is appended without
					// a separator.
					String strChartInfo="";
					for (int i = 0; i < list.size(); i++) {
						strChartInfo += ((ChartInfo) list.get(i)).toString();
					}
					Message mMessage = new Message();
					mMessage.what = 0;
					mMessage.obj = strChartInfo;
					owner.mUIHandler.sendMessage(mMessage);
					// mainHandler receives 8, the same signal the JSON chart thread sends.
					Constants.mainHandler.sendEmptyMessage(8);
				} else {
					owner.mUIHandler.obtainMessage(1).sendToTarget();
				}
			} else {
				Message mMessage = new Message();
				mMessage.what = 2;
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
