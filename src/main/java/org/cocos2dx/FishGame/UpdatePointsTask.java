package org.cocos2dx.FishGame;

import org.cocos2dx.lib.TapPointsManager;

/**
 * Hands the Tapjoy refresh result on to TapPointsManager.onPointsUpdated on the GL view; wrapper is kept but not used.
 */
final class UpdatePointsTask implements Runnable {
	
	private final String userId;
	private final int pointTotal;
	final FishingJoyWrapper wrapper;

	UpdatePointsTask(FishingJoyWrapper wrapper, final String userId, final int pointTotal) {
		this.wrapper = wrapper;
		this.userId = userId;
		this.pointTotal = pointTotal;
	}

	@Override
	public final void run() {
		TapPointsManager.onPointsUpdated(this.userId, this.pointTotal);

	}
}
