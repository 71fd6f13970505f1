/*
 * Click listener that onCreate attaches to the glnext button; each click calls
 * GameMusicPlayer.nextMusic.
 */
package org.cocos2dx.FishGame;

import android.view.View;

import com.example.fishjoycmomp.utils.GameMusicPlayer;

final class NextMusicClickListener implements View.OnClickListener {
	
	final FishingJoyWrapper wrapper;
	
	NextMusicClickListener (FishingJoyWrapper wrapper) {
		this.wrapper = wrapper;		
	}
	
	
	@Override
	 public final void onClick(View v) {
			GameMusicPlayer.nextMusic();
	 }

}
