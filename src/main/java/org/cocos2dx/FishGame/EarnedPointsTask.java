package org.cocos2dx.FishGame;

import org.cocos2dx.lib.bp;

/**
 * Hands the earned Tapjoy points to bp.b on the GL thread; wrapper is unused.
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
		bp.b(this.points);

	}
}
