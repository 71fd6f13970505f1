/*
 * Shows a short "connecting" toast; RedeemWrapper.redeem posts it to the main view before starting
 * a request.
 */
package org.cocos2dx.FishGame;

import android.widget.Toast;

import org.cocos2dx.lib.CocosHelper;

final class ConnectingToastTask implements Runnable {
    public final void run() {
        Toast.makeText(CocosHelper.getContext(),
                R.string.strConnecting, Toast.LENGTH_SHORT).show();
    }
}
