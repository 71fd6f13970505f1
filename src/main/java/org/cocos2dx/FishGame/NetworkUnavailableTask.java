package org.cocos2dx.FishGame;

import android.widget.Toast;

import org.cocos2dx.lib.CocosHelper;

/**
 * Shows the toast on whichever thread posts it, using the activity from CocosHelper.getActivity().
 */
final class NetworkUnavailableTask implements Runnable {
	@Override
	public final void run() {
		Toast.makeText(CocosHelper.getActivity(), R.string.strNetworkUnReachable,
				Toast.LENGTH_SHORT).show();
	}
}
