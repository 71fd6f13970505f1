package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How often each mission of each campaign has been done, kept in the "missions" preferences.
 */
public class MissionManager {
	/** The count the engine asked for last. */
	public static int missionCount = 0;
	private static MissionManager instance;

	/**
	 * Synchronized, so all threads share one instance.
	 */
	public static synchronized MissionManager getInstance() {
		if (instance == null) {
			instance = new MissionManager();
		}
		return instance;
	}

	private SharedPreferences missions() {
		return CocosHelper.getActivity().getSharedPreferences("missions", Context.MODE_PRIVATE);
	}

	public int queryMissionCount(int campaignId, int missionId) {
		// Key "campaign_mission": campaign 2, mission 15 gives "2_15". An unset key reads 0.
		return missions().getInt(campaignId + "_" + missionId, 0);
	}

	public void setMissionCount(int campaignId, int missionId, int count) {
		// apply writes to storage in the background.
		missions().edit().putInt(campaignId + "_" + missionId, count).apply();
	}
}
