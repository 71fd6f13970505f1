/*
 * Shows the redemption toast and credits the amount to native code on the UI thread.
 */
package org.cocos2dx.FishGame;

import android.widget.Toast;

import org.cocos2dx.lib.NativeWrapper;
import org.cocos2dx.lib.CocosHelper;

final class RedeemSuccessTask implements Runnable {
    RedeemSuccessTask(int amount) {
        this.amount = amount;
    }

    public final void run() {
        // An amount of 499 gets a separate activation message, but only while the "isActivate"
        // flag is false. The credit below is made in both branches.
        if (amount == 499 && !CocosHelper.getBoolean("isActivate")) {
            Toast.makeText(CocosHelper.getContext(),
                    R.string.strRedeemActiveSuccess, Toast.LENGTH_SHORT).show();
        } else {
            String text = String.format(CocosHelper.getContext().getResources()
                    .getString(R.string.strRedeemSuccessFmt), amount);
            Toast.makeText(CocosHelper.getContext(), text, Toast.LENGTH_SHORT).show();
        }
        NativeWrapper.nativeRedeemSuccess(amount);
    }

    private final int amount;
}
