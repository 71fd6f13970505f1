/* Stand-in for the legacy AdMob SDK (com.google.ads): banner sizes. */
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize IAB_LEADERBOARD = new AdSize();
}
