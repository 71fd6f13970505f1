/*
 * Shows the redeem-code input dialog.
 */
package org.cocos2dx.FishGame;

import android.app.AlertDialog;
import android.widget.EditText;

import org.cocos2dx.lib.CocosHelper;

final class RedeemDialogTask implements Runnable {
    public final void run() {
        EditText et = new EditText(CocosHelper.getContext());
        // Not cancelable, so only the two buttons close it. Confirm passes the field to
        // RedeemConfirmListener, and cancel reports a failure to native code.
        new AlertDialog.Builder(CocosHelper.getContext()).setIcon(R.drawable.icon)
                .setMessage(R.string.strTipRedeem).setView(et)
                .setCancelable(false)
                .setPositiveButton(R.string.strAlertDialogConfirm, new RedeemConfirmListener(et))
                .setNegativeButton(R.string.strAlertDialogCancel, new RedeemCancelListener()).create()
                .show();
    }
}
