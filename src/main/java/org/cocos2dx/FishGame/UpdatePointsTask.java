package org.cocos2dx.FishGame;

import org.cocos2dx.lib.bp;

/**
 * Hands the Tapjoy refresh result on to bp.a on the GL thread; wrapper is kept but not used.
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
		bp.a(this.userId, this.pointTotal);

	}
}
