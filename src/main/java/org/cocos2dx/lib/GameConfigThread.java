/*
 * Posts the app id, channel and version code to url and hands the answer to the engine. With no
 * file, the engine gets the text to decrypt; otherwise the text is written to that file as UTF-8
 * and the engine gets the file's path. It runs on its own thread because the request blocks, and a
 * failed request is only logged.
 */
package org.cocos2dx.lib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Fetches the game config; with a file it keeps it there and gives the engine its path. */
class GameConfigThread extends Thread {
	private final String url;
	private final boolean log;
	private final File file;

	GameConfigThread(String url, boolean log, File file) {
		this.url = url;
		this.log = log;
		this.file = file;
	}

	@Override
	public void run() {
		try {
			String config = HttpHelper.post(url, "appid=" + CocosHelper.getAppId() + "&channel="
					+ CocosHelper.getChannel() + "&version=" + CocosHelper.getVersionCode());
			if (log) {
				CocosHelper.log("GameConfig", config);
			}
			if (file == null) {
				NativeWrapper.nativeDecryptGameConfigInfo(config);
			} else {
				OutputStream out = new FileOutputStream(file);
				out.write(config.getBytes("UTF-8"));
				out.close();
				NativeWrapper.nativeParseGameConfigPath(file.getAbsolutePath());
			}
		} catch (IOException e) {
			CocosHelper.log("GameConfig", "not fetched: " + e);
		}
	}
}
