/*
 * Click listener that onCreate attaches to the glstart button (Constants.btn1); each click calls
 * GameMusicPlayer.playMusic.
 */
package org.cocos2dx.FishGame;

import android.view.View;

import com.example.fishjoycmomp.utils.GameMusicPlayer;

final class PlayMusicClickListener implements View.OnClickListener {
	
	final FishingJoyWrapper wrapper;
	
	PlayMusicClickListener (FishingJoyWrapper wrapper) {
		this.wrapper = wrapper;		
	}
	
	@Override
	 public final void onClick(View v) {
			GameMusicPlayer.playMusic();
	 }
}
