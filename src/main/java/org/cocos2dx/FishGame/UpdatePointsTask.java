package org.cocos2dx.FishGame;

import org.cocos2dx.lib.TapPointsManager;

/**
 * Hands the Tapjoy refresh result on to TapPointsManager.onPointsUpdated on the GL view.
 */
final class UpdatePointsTask implements Runnable {
	
	private final String currencyName;
	private final int pointTotal;

	UpdatePointsTask(final String currencyName, final int pointTotal) {
		this.currencyName = currencyName;
		this.pointTotal = pointTotal;
	}

	@Override
	public final void run() {
		TapPointsManager.onPointsUpdated(this.currencyName, this.pointTotal);

	}
}
