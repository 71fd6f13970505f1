/*
 * Stand-in for the game-center service (leaderboards and achievements), which is outside: it keeps
 * what it is given and what was opened.
 */
package gamecenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameCenter {
	private static final Map<String, Integer> bestScores = new HashMap<String, Integer>();
	private static final Map<String, Double> achievements = new HashMap<String, Double>();
	private static final List<String> screens = new ArrayList<String>();

	public static synchronized void submitScore(String leaderboardId, int score) {
		Integer best = bestScores.get(leaderboardId);
		if (best == null || score > best) {
			bestScores.put(leaderboardId, score);
		}
	}

	public static synchronized Integer bestScore(String leaderboardId) {
		return bestScores.get(leaderboardId);
	}

	public static synchronized void submitAchievement(String achievementId, double percent) {
		achievements.put(achievementId, percent);
	}

	public static synchronized Double achievement(String achievementId) {
		return achievements.get(achievementId);
	}

	/** Opens a screen: "leaderboard:<id>", "achievements" or "entrance". */
	public static synchronized void open(String screen) {
		screens.add(screen);
	}

	public static synchronized List<String> screensOpened() {
		return new ArrayList<String>(screens);
	}
}
