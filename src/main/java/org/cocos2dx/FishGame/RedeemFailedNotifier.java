/*
 * Tells native code a redemption failed; it is posted to the main view.
 */
package org.cocos2dx.FishGame;

import org.cocos2dx.lib.NativeWrapper;

final class RedeemFailedNotifier implements Runnable {
    public final void run() {
        NativeWrapper.nativeRedeemFailed();
    }
}
