/*
 * Stand-in for the Tapjoy offer-wall service, which is outside: it keeps the device's points
 * balance, which only a test's own call to earn() raises, and answers balance and spend requests
 * through TapjoyNotifier. showOffers records that the wall was opened.
 */
package com.tapjoy;

import android.content.Context;

public class OfferWall {
	public static final String CURRENCY = "金币";

	private static String appId;
	private static int balance = 0;
	private static int shown = 0;
	private static TapjoyEarnedPointsNotifier earnedNotifier;

	public static synchronized void connect(Context context, String id, String secret) {
		appId = id;
	}

	public static synchronized boolean isConnected() {
		return appId != null;
	}

	public static synchronized void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedNotifier = notifier;
	}

	public static synchronized void showOffers(Context context) {
		shown++;
	}

	public static synchronized int timesShown() {
		return shown;
	}

	public static synchronized void getPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, balance);
	}

	public static synchronized void spendPoints(int points, TapjoyNotifier notifier) {
		if (points > balance) {
			notifier.getUpdatePointsFailed("balance " + balance + " is below " + points);
		} else {
			balance -= points;
			notifier.getUpdatePoints(CURRENCY, balance);
		}
	}

	/** The user completed an offer: only a test calls this. */
	public static void earn(int points) {
		TapjoyEarnedPointsNotifier notifier;
		synchronized (OfferWall.class) {
			balance += points;
			notifier = earnedNotifier;
		}
		if (notifier != null) {
			notifier.earnedTapPoints(points);
		}
	}

	public static synchronized void reset() {
		appId = null;
		balance = 0;
		shown = 0;
		earnedNotifier = null;
	}
}
