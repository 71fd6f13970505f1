/*
 * Holds one mission count until run stores it through MissionManager.
 */
package org.cocos2dx.lib;

/** Stores a mission's count for the engine. */
class MissionCountTask implements Runnable {
	private final int missionId;
	private final int campaignType;
	private final int count;

	MissionCountTask(int missionId, int campaignType, int count) {
		this.missionId = missionId;
		this.campaignType = campaignType;
		this.count = count;
	}

	@Override
	public void run() {
		// MissionManager takes the campaign first, so the arguments are in a different order from
		// the constructor's.
		MissionManager.getInstance().setMissionCount(campaignType, missionId, count);
	}
}
