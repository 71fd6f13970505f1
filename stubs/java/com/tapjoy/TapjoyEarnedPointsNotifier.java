/* Stand-in for the Tapjoy offer-wall SDK (an outside service): the earned points callback. */
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int points);
}
