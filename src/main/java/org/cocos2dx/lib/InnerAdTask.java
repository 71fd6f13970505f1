package org.cocos2dx.lib;

/** Shows or removes the inner ad on the UI thread. */
class InnerAdTask implements Runnable {
	private final boolean show;

	InnerAdTask(boolean show) {
		this.show = show;
	}

	@Override
	public void run() {
		// Touches views, so run it only through the UI handler.
		if (show) {
			AdManager.show();
		} else {
			AdManager.remove();
		}
	}
}
