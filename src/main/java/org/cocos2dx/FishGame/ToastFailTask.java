/*
 * Shows a redeem failure message and then tells native code the redemption failed;
 * RedeemWrapper.showToast posts it.
 */
package org.cocos2dx.FishGame;

import android.widget.Toast;

import org.cocos2dx.lib.NativeWrapper;
import org.cocos2dx.lib.CocosHelper;

final class ToastFailTask implements Runnable {
    ToastFailTask(String str) {
        this.str = str;
    }

    public final void run() {
        Toast.makeText(CocosHelper.getContext(), str, Toast.LENGTH_SHORT)
                .show();
        NativeWrapper.nativeRedeemFailed();
    }

    private final String str;
}
