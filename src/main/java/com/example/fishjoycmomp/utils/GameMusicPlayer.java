/*
 * Builds a playlist by walking a local folder, then plays it through one shared static MediaPlayer
 * while keeping a play/pause button and a track-name label in step. musicList holds absolute file
 * paths, index picks the current track, and mp is the only player instance. musicName must be set
 * before any track starts, because starting playback writes to it. Whenever a track starts or
 * resumes, the game's own music is paused on the main view's thread, and each finished track moves
 * on to the next.
 */
package com.example.fishjoycmomp.utils;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fishjoycmomp.Constants;

import java.io.File;
import java.util.ArrayList;

import org.cocos2dx.FishGame.CMGCMusicPlayer;
import org.cocos2dx.FishGame.R;
import org.cocos2dx.lib.CocosHelper;

public class GameMusicPlayer {
	private static MediaPlayer mp;
	public static ArrayList musicList = new ArrayList();
	public static TextView musicName;
	private static int index = 0;
	public static LayoutInflater inflater;
	public static RelativeLayout relativeLayout;
	/**
	 * Clears the list before rescanning so paths are not added twice, then passes each found path
	 * to Constants.setText.
	 */
	public static void initMusics() {
		musicList.clear();
		refreshFileList(Constants.TEST_LOACL_FILE_PATH);
		for (int i = 0; i < musicList.size();i++) {
			Constants.setText((String) musicList.get(i));
		}
	}
	/**
	 * Copies the current list, rescans, and returns true if the size or any path at the same
	 * position differs; for example [a, b] followed by [b, a] gives true.
	 */
	public static boolean isMusicListRefresh() {
		ArrayList tempList = new ArrayList();
		for (int i = 0; i < musicList.size(); i++) {
			tempList.add((String)musicList.get(i));
		}
		initMusics();
		if (tempList.size() != musicList.size()) {
			return true;
		} else {
			for (int i = 0; i < tempList.size(); i++) {
				if (!((String)tempList.get(i)).equals(((String)musicList.get(i)))) {
					return true;
				}
			}
		}
		return false;
	}
	public static boolean mediaIsNotNull() {
		if (mp!=null) {
			return true;
		} else {
			return false;
		}
	}
	public static void nextMusic() {
		if (musicList.size() > 0) {
			// Wraps around: with 3 tracks and index 2, index becomes 3, then 3 % 3 = 0.
			index++;
			index = index % musicList.size();
			// The old player is stopped and released before a new one is made, so two tracks never
			// play at once.
			if (mp != null) {
				mp.stop();
				mp.release();
				mp = null;
			}
			mp = new MediaPlayer();
			// Finishing a track calls nextMusic again, so the list loops without end.
			mp.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {
					nextMusic();
				}
			});
			try {
				mp.setDataSource((String)musicList.get(index));
				mp.prepare();
				mp.start();
				// Cuts off the folder prefix so the label shows the path below the scanned folder.
				musicName.setText(((String)musicList.get(index)).substring(Constants.TEST_LOACL_FILE_PATH.length()));
				Constants.btn1.setBackgroundResource(R.drawable.playerpause);
				// Game music is paused on the CocosHelper.getMainView() thread so the two sources do not play
				// together.
				CocosHelper.getMainView().post(new Runnable() {
					@Override
					public void run() {
						CMGCMusicPlayer.pauseGameMusic();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}
	public static void onPause() {
		if (mp != null && mp.isPlaying()) {
			Constants.btn1.setBackgroundResource(R.drawable.playerstart);
			mp.pause();
		}
	}
	/**
	 * Pauses if playing and resumes if paused; with no player yet, it starts the track at index,
	 * which is 0 on first use.
	 */
	public static void playMusic() {
		if (musicList.size() > 0) {
			if (mp != null) {
				if (mp.isPlaying()) {
					Constants.btn1.setBackgroundResource(R.drawable.playerstart);
					mp.pause();	
				} else {
					Constants.btn1.setBackgroundResource(R.drawable.playerpause);
					mp.start();
					CocosHelper.getMainView().post(new Runnable() {
						@Override
						public void run() {
							CMGCMusicPlayer.pauseGameMusic();
						}
					});
				}
			} else {
				mp = new MediaPlayer();
				mp.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer arg0) {
						nextMusic();
					}
				});
				try {
					mp.setDataSource((String)musicList.get(index));
					mp.prepare();
					mp.start();
					musicName.setText(((String)musicList.get(index)).substring(Constants.TEST_LOACL_FILE_PATH.length()));
					Constants.btn1.setBackgroundResource(R.drawable.playerpause);
					CocosHelper.getMainView().post(new Runnable() {
						@Override
						public void run() {
							CMGCMusicPlayer.pauseGameMusic();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		}
	}
	/**
	 * Only resumes an existing paused player; it does nothing when no player has been created.
	 */
	public static void reStart() {
		if (mp != null) {
			if (!mp.isPlaying()) {
				Constants.btn1.setBackgroundResource(R.drawable.playerpause);
				mp.start();
				CocosHelper.getMainView().post(new Runnable() {
					@Override
					public void run() {
						CMGCMusicPlayer.pauseGameMusic();
					}
				});	
			}
		}
	}
	
	public static void refreshFileList(String strPath) {
		File dir = new File(strPath);
		File[] files = dir.listFiles();
		// listFiles gives null for a missing path or a non-directory, so nothing is added.
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				// Subfolders are scanned depth first, in the order listFiles returns them.
				refreshFileList(files[i].getAbsolutePath());
			} else {
				// skip ringtone files
				if (!files[i].getAbsolutePath().contains("振铃")) {
					musicList.add(files[i].getAbsolutePath());
				}
				
			}

		}
	}
	public static void showMusicPlayer() {
		// Sends message 1 to the handler now, and message 2 from a background thread about 3
		// seconds later.
		CMGCMusicPlayer.getHandler().sendEmptyMessage(1);
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(3000);
					CMGCMusicPlayer.getHandler().sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
