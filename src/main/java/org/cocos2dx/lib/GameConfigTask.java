package org.cocos2dx.lib;

/**
 * Fetches the game's config from the config server, on its own thread, and hands the (encrypted)
 * text to the engine, which decrypts it. needLog "1" logs the text.
 */
class GameConfigTask implements Runnable {
	private final String needLog;

	GameConfigTask(String needLog) {
		this.needLog = needLog;
	}

	@Override
	public void run() {
		// A null file hands the text straight to the engine. A null needLog means no log.
		new GameConfigThread(ServerConfig.getUrl("gameconfig"), "1".equals(needLog), null).start();
	}
}
