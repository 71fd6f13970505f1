/*
 * Background thread that initializes the music-service environment, retrying until
 * Constants.cmccInitCount reaches 3 failed attempts or a call succeeds. The result goes to
 * Constants.INIT_OK, which MusicHandler checks before it opens the music screen, and progress text
 * goes to Constants.setText.
 */
package org.cocos2dx.FishGame;

import android.os.Looper;

import com.cmsc.cmmusic.init.InitCmmInterface;
import com.example.fishjoycmomp.Constants;

import java.util.Hashtable;

final class InitCmmThread extends Thread {
	
	final FishingJoyWrapper wrapper;
	
	InitCmmThread (FishingJoyWrapper wrapper) {
		this.wrapper = wrapper;		
	}
		
	@Override
	public final void run () {
		super.run();
		Looper.prepare();
		Hashtable table=null;
		
		while(Constants.cmccInitCount < 3){

			if (!FishingJoyWrapper.isNetworkConnected(wrapper)) {
				// 设备未联通
				Constants.setText("------------网络未联通，禁止初始化移动音乐------------" + "已尝试初始化次数 " + Constants.cmccInitCount);
				// 睡60秒
				try {
					Thread.sleep(60000);
					// The wait does not count as an attempt, so the loop keeps waiting for as long
					// as the device is offline.
					continue;
				} catch (Exception e) {
					Constants.setText("进程被杀死");
					e.printStackTrace();
					continue;
				}
			}
			table = InitCmmInterface.initCmmEnv (wrapper);
			// Only a code of "0" counts as success; any other code, or no code, counts as a
			// failure and is followed by a 30-second wait.
			if (!"0".equals((String) table.get("code"))) {
				Constants.INIT_OK=false;
				Constants.cmccInitCount++;
				Constants.setText("已尝试初始化次数 " + Constants.cmccInitCount);

				try {
					Thread.sleep(30000);
				} catch (InterruptedException e) {
					Constants.setText("进程被杀死");
					e.printStackTrace();
				}
			} else {
				Constants.setText("初始化成功\r\n" + "code:" + (String) table.get("code")
						+ "\r\n" + "desc:" + (String) table.get("desc"));
				Constants.INIT_OK = true;
				break;
			}
		}
		Constants.setText("------------移动初始化终止------------");
		
		// Serves what is left on the Looper, then the thread ends.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}

}
