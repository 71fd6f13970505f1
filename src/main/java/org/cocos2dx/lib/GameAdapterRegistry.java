package org.cocos2dx.lib;

import com.jalvatia.JalvaTia;

/**
 * The JalvaTia ad SDK for the engine: started with the game, its "more games" wall, and the
 * reward for apps got through it (its virtual goods).
 */
public class GameAdapterRegistry {
	static final String JALVATIA_APP_ID = "YOUR_JALVATIA_APP_ID";
	static final String ADMOB_ID = "YOUR_ADMOB_ID";
	/** The engine's reward type for "more games" points. */
	static final int REWARD_MORE_GAMES = 1;

	public static void init() {
		// The SDK is started only when the engine enables its ads.
		if (NativeWrapper.nativeIsJalvaTiaAdEnabled()) {
			JalvaTia.getInstance().init(CocosHelper.getActivity(), JALVATIA_APP_ID, ADMOB_ID,
					CocosHelper.getVersionName());
		}
	}

	public static void showMoreGame() {
		if (NativeWrapper.nativeMoreGameEnabled()) {
			// Posted because the wall opens UI, which must happen on the UI thread.
			CocosHelper.getHandler().post(new MoreGameTask());
		}
	}

	/** Reads the points got through the wall, spends them and hands them to the engine. */
	public static void checkMoreGameReward() {
		if (NativeWrapper.nativeMoreGameEnabled()) {
			// false starts the first stage, a balance read; the listener then spends whatever it
			// finds.
			JalvaTia.getInstance().getVG(new MoreGameRewardListener(false));
		}
	}
}
