package org.cocos2dx.FishGame;

import org.cocos2dx.lib.TapPointsManager;

/**
 * Hands the earned Tapjoy points to TapPointsManager.onPointsEarned on the GL view; wrapper is unused.
 */
final class EarnedPointsTask implements Runnable {
	
	private final int points;
	final FishingJoyWrapper wrapper;

	EarnedPointsTask(FishingJoyWrapper wrapper, final int pointNumber) {
		this.wrapper = wrapper;
		this.points = pointNumber;
	}

	@Override
	public final void run() {
		TapPointsManager.onPointsEarned(this.points);

	}
}
