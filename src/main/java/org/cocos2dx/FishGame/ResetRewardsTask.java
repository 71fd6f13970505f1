/*
 * Runnable that resets the values of Utils.rewardDataBase each time it runs.
 */
package org.cocos2dx.FishGame;

import com.example.fishjoycmomp.utils.Utils;

final class ResetRewardsTask implements Runnable {
    @Override
	public final void run() {
    	Utils.rewardDataBase.reSetValues();
	}
}
