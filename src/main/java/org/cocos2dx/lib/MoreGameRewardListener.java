/*
 * Handles a two-step exchange. A balance answer with points above zero starts a purchase with a
 * spending listener. That purchase's answer, when it reports success and spent above zero, is
 * given to the engine as the more-games reward.
 */
package org.cocos2dx.lib;

import com.jalvatia.JalvaTia;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.ReturnListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The virtual goods answers: points found are spent, and what was spent goes to the engine.
 */
class MoreGameRewardListener implements ReturnListener {
	private final boolean spending;

	MoreGameRewardListener(boolean spending) {
		this.spending = spending;
	}

	public void onReturn(String response) {
		try {
			JSONObject answer = new JSONObject(response);
			// optInt yields 0 for a missing key, so an answer without points ends the exchange
			// here.
			if (!spending && answer.optInt("points") > 0) {
				JalvaTia.getInstance().purchase(new MoreGameRewardListener(true));
			} else if (spending && answer.optBoolean("success") && answer.optInt("spent") > 0) {
				NativeWrapper.nativeGiveMoreGameReward(GameAdapterRegistry.REWARD_MORE_GAMES, answer.optInt("spent"));
			}
		} catch (JSONException e) {
			CocosHelper.log("GameAdapterRegistry", "virtual goods answer unreadable: " + response);
		}
	}

	public void onReturnError(PBException e) {
		CocosHelper.log("GameAdapterRegistry", "virtual goods failed: " + e.getErrorCode());
	}
}
