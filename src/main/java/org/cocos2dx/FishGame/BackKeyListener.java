/*
 * Intercepts the back key on the feedback form and asks for confirmation before closing it,
 * instead of letting the key act directly.
 */
package org.cocos2dx.FishGame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.cocos2dx.lib.CocosHelper;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final boolean onKey(
            DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down half is handled; the matching key-up returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    CocosHelper.getContext());
            builder.setMessage(R.string.strCustomerServiceConfirmCancel);
            // The positive button carries "No" and the negative carries "Yes", so only the
            // negative answer closes the form through BackConfirmListener.
            builder.setPositiveButton(R.string.strAlertDialogNo,
                    new BackCancelListener());
            builder.setNegativeButton(R.string.strAlertDialogYes,
                    new BackConfirmListener());
            builder.create().show();
            // Returning true consumes the press.
            return true;
        }
        return false;
    }
}
