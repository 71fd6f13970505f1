package org.cocos2dx.lib;

import com.jalvatia.JalvaTia;

/** Opens the "more games" wall on the UI thread. */
class MoreGameTask implements Runnable {
	@Override
	public void run() {
		// With a null listener the wall's result is ignored; rewards come through
		// checkMoreGameReward.
		JalvaTia.getInstance().showRecommendedAd(CocosHelper.getActivity(), null);
	}
}
