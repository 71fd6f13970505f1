/*
 * Handler created in FishingJoyWrapper.onCreate, so it runs messages on the main thread, where it
 * maps codes to UI actions. Code 0 opens FishJoyCMOMP when Constants.INIT_OK is set and the
 * network is up, 1 and 2 show and hide the panel, 3 calls GameMusicPlayer.initMusics, 4 toasts
 * msg.obj, 1357 sends a key to the GL thread, and 1010 and 1011 show and remove dialog 0. Other
 * codes are ignored.
 */
package org.cocos2dx.FishGame;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.example.fishjoycmomp.Constants;
import com.example.fishjoycmomp.FishJoyCMOMP;
import com.example.fishjoycmomp.utils.GameMusicPlayer;

public final class MusicHandler extends Handler {
	
	final FishingJoyWrapper wrapper;
	
	public MusicHandler (FishingJoyWrapper wrapper) {
		this.wrapper = wrapper;
	}
 	
	 @Override
	 public final void handleMessage(Message msg) {
	  super.handleMessage(msg);
	  Intent intent=null;
	  switch(msg.what)
	  {
	  case 0://打开FishJoyCMOMP
		  if (Constants.INIT_OK) {
			  if (FishingJoyWrapper.isNetworkConnected (wrapper)) {
				  intent = new Intent();
				  intent.setClass(wrapper, FishJoyCMOMP.class);
				  wrapper.startActivity(intent);  
			  } else {
				  Toast.makeText (wrapper, "当前网络状态不可用，请稍后再试", 500).show();
			  }
		  } else {
			  Toast.makeText (wrapper, "音乐数据未初始化成功，请稍后再试", 500).show();
		  }
	   break;
	  case 1:
		  GameMusicPlayer.relativeLayout.setVisibility(View.VISIBLE); 
	   break;
	  case 2:
		  GameMusicPlayer.relativeLayout.setVisibility(View.INVISIBLE); 
	   break;
	  case 3:
		  GameMusicPlayer.initMusics();
	   break;
	  case 4:
		  Toast.makeText (wrapper, (String) msg.obj, 2000).show();
		break;
	  case 1357:
		  // For this code msg.obj must be an Integer key code; for code 4 it must be a String.
		  int key = ((Integer) msg.obj).intValue();
		  wrapper.runOnGLThread(new KeyDownTask(key));
		break;
	  case 1010:
		  wrapper.showDialog(0);
	     break;
	  case 1011:
		  wrapper.removeDialog(0);
	     break;
	  }

	 }
	}
