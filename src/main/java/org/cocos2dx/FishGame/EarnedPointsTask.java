package org.cocos2dx.FishGame;

import org.cocos2dx.lib.TapPointsManager;

/**
 * Hands the earned Tapjoy points to TapPointsManager.onPointsEarned on the GL view.
 */
final class EarnedPointsTask implements Runnable {
	
	private final int points;

	EarnedPointsTask(final int pointNumber) {
		this.points = pointNumber;
	}

	@Override
	public final void run() {
		TapPointsManager.onPointsEarned(this.points);

	}
}
