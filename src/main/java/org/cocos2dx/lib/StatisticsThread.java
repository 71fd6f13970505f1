/*
 * Posts one prepared line to the stats URL off the caller's thread; on failure the error is logged
 * and the line is not sent again.
 */
package org.cocos2dx.lib;

import java.io.IOException;

/** Posts one statistics line. */
class StatisticsThread extends Thread {
	private final String line;

	StatisticsThread(String line) {
		this.line = line;
	}

	@Override
	public void run() {
		try {
			HttpHelper.post(ServerConfig.getUrl("stats"), line);
		} catch (IOException e) {
			CocosHelper.log("StatisticsUtil", "event not sent: " + e);
		}
	}
}
