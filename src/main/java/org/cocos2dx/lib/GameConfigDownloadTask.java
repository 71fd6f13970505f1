package org.cocos2dx.lib;

import java.io.File;

/**
 * Downloads a config file from url, on its own thread, into the cache, and hands its path to the
 * engine.
 */
class GameConfigDownloadTask implements Runnable {
	private final String url;

	GameConfigDownloadTask(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		// A fixed name in the cache, so each download overwrites the last one.
		File file = new File(CocosHelper.getActivity().getCacheDir(), "gameconfig.dat");
		// Never logs the text.
		new GameConfigThread(url, false, file).start();
	}
}
