/*
 * Wraps one MediaPlayer in a shared instance. initPlayEngine releases any earlier player and
 * prepares the new URL asynchronously. play, pause and resume set whether playback should start
 * once preparation ends, so a play call made before onPrepared is remembered and carried out
 * there.
 */
package com.example.fishjoycmomp.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

import com.example.fishjoycmomp.Constants;

/**
 * Streams one song: it starts playing once enough is buffered.
 */
public class PlayEngine implements MediaPlayer.OnPreparedListener {
	private static PlayEngine instance;
	private MediaPlayer player;
	/**
	 * Both flags are reset by destory, so each new URL waits for its own onPrepared before it can
	 * start.
	 */
	private boolean prepared;
	private boolean playWhenPrepared;

	public static synchronized PlayEngine getInstance() {
		if (instance == null) {
			instance = new PlayEngine();
		}
		return instance;
	}

	public void initPlayEngine(String url) {
		destory();
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (IOException e) {
			// After a failed data source the player never becomes prepared, so play only records
			// the request and nothing sounds.
			Constants.setText("stream failed: " + e);
		}
	}

	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		if (playWhenPrepared) {
			mp.start();
		}
	}

	public void play() {
		playWhenPrepared = true;
		if (prepared) {
			player.start();
		}
	}

	public void pause() {
		playWhenPrepared = false;
		if (prepared && player.isPlaying()) {
			player.pause();
		}
	}

	public void resume() {
		play();
	}

	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	public void destory() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
		playWhenPrepared = false;
	}
}
