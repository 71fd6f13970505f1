package org.cocos2dx.lib;

import gamecenter.GameCenter;

/**
 * The engine's scores and achievements, to the game center when the engine turns it on.
 */
public class GameCenterHelper {
	/**
	 * When the engine turns this off, every call here does nothing.
	 */
	private static boolean isEnabled() {
		return NativeWrapper.nativeGameCenterEnabled();
	}

	public static void reportScore(int score, String leaderboardID) {
		if (isEnabled()) {
			// Takes the leaderboard first, then the score.
			GameCenter.submitScore(leaderboardID, score);
		}
	}

	public static void showLeaderboard(String leaderboardID) {
		if (isEnabled()) {
			// The target is a string, e.g. "leaderboard:weekly".
			GameCenter.open("leaderboard:" + leaderboardID);
		}
	}

	public static void showAchievements() {
		if (isEnabled()) {
			GameCenter.open("achievements");
		}
	}

	public static void submitAchievement(String achievementID, double percentComplete) {
		if (isEnabled()) {
			GameCenter.submitAchievement(achievementID, percentComplete);
		}
	}

	/** Shows or hides the game center's entrance. */
	public static void showGameCenterEntrance(boolean show) {
		if (isEnabled() && show) {
			GameCenter.open("entrance");
		}
	}
}
