/*
 * Static bridge between the game's native code and a music-player feature. Some calls post work to
 * the Cocos handler, while others go through a separately registered main handler that setHandler
 * must supply first. gameBeResumed acts only for IMSIs with the listed prefixes, and then reports
 * a changed playlist with message code 4.
 */
package org.cocos2dx.FishGame;

import android.os.Handler;
import android.os.Message;

import com.example.fishjoycmomp.Constants;
import com.example.fishjoycmomp.utils.GameMusicPlayer;

import org.cocos2dx.lib.CocosHelper;

/**
 * 音乐播放支持.
 *
 */
public class CMGCMusicPlayer {
	/**
	 * Set by setHandler and null until then; while it is null, showChinaMobileMusic does nothing.
	 */
	private static Handler mainHandler = null;
	
	public static void setHandler(Handler handler) {
		mainHandler = handler;
	}
	
	public static void showChinaMobileMusic() {
		if(mainHandler != null) {
			mainHandler.sendEmptyMessage(0);
		}
	}
	
	public static Handler getHandler() {
		return mainHandler;
	}

	
	public static void pauseChinaMobileMusic() {
		Handler handler = CocosHelper.getHandler();
	    handler.post(new MusicPauseTask());
	}
	
	public static void reStartMusic() {
		Handler handler = CocosHelper.getHandler();
	    handler.post(new MusicRestartTask());
	}
	
	public static void gameBeResumed() {
		
		// 仅限中国移动的 IMSI
		String IMSI = CocosHelper.getImsi();		
		// A missing IMSI, or one without any of the three prefixes, ends the method before the
		// playlist is touched.
		if(IMSI != null){
			if(!(IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007"))){
				return;
			}
		}
		else{
			return;
		}
		
		if(null != GameMusicPlayer.musicList ){
			boolean boo = GameMusicPlayer.isMusicListRefresh();
			Constants.setText("您的播放列表中有曲目变动，请点击音乐按钮试听" + "   " +  boo );
			// The message goes through getHandler, so this path needs a registered main handler.
			if( boo ){
				Message msg = new Message();
				msg.what = 4;
				msg.obj = "您的播放列表中有曲目变动，请点击音乐按钮试听";
				getHandler().sendMessage(msg);	
				Constants.setText("您的播放列表中有曲目变动，请点击音乐按钮试听" + "   " +  "end" );
			}
			
		}
			
	}
	
	/**
	 * 弹出音乐播放器.
	 */
    public static void showMusicPlayer(){
    	Constants.setText("==============中国移动=================");
    	GameMusicPlayer.showMusicPlayer();
    }
    
    public static boolean mediaIsNotNull(){
    	return  GameMusicPlayer.mediaIsNotNull();
    }
    
	//reset reward 
	public static void resetReward() {
		Handler handler = CocosHelper.getHandler();
	    handler.post(new ResetRewardsTask());
	}
	
	public native static void pauseGameMusic();
	public native static void addReward(int rewardID);
}
