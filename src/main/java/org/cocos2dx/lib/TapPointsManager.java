package org.cocos2dx.lib;

import com.tapjoy.OfferWall;
import com.tapjoy.TapjoyNotifier;

/**
 * The offer wall's points: shown, read and spent for the engine, and the balance and earned
 * points handed to it.
 */
public class TapPointsManager {
	/**
	 * Null until setNotifier. The answers to getPoints and spendPoints go to it.
	 */
	private static TapjoyNotifier notifier;

	static void setNotifier(TapjoyNotifier pointsNotifier) {
		notifier = pointsNotifier;
	}

	public static void showOffers() {
		// While the wall is not connected, each call silently does nothing.
		if (OfferWall.isConnected()) {
			OfferWall.showOffers(CocosHelper.getActivity());
		}
	}

	public static void getTapPoints() {
		if (OfferWall.isConnected()) {
			OfferWall.getPoints(notifier);
		}
	}

	public static void spendTapPoints(int points) {
		if (OfferWall.isConnected()) {
			OfferWall.spendPoints(points, notifier);
		}
	}

	/** The balance, for the engine. */
	public static void onPointsUpdated(String currencyName, int pointTotal) {
		// Passes the balance through unchanged.
		NativeWrapper.nativeTapjoyGetUpdatePoints(currencyName, pointTotal);
	}

	/** Points earned on the wall, for the engine. */
	public static void onPointsEarned(int points) {
		NativeWrapper.nativeTapjoyEarnedTapPoints(points);
	}
}
