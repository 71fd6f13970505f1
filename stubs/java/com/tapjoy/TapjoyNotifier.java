/* Stand-in for the Tapjoy offer-wall SDK (an outside service): the points balance callback. */
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
