package org.cocos2dx.FishGame;

import android.widget.Toast;

import org.cocos2dx.lib.bq;

/**
 * Shows the toast on whichever thread posts it, using the activity from bq.c().
 */
final class NetworkUnavailableTask implements Runnable {
	@Override
	public final void run() {
		Toast.makeText(bq.c(), R.string.strNetworkUnReachable,
				Toast.LENGTH_SHORT).show();
	}
}
