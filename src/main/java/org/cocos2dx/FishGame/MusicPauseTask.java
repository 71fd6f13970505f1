/*
 * Pauses the game music through GameMusicPlayer when run.
 */
package org.cocos2dx.FishGame;

import com.example.fishjoycmomp.utils.GameMusicPlayer;

final class MusicPauseTask implements Runnable {
    public final void run() {
        GameMusicPlayer.onPause();
    }
}
