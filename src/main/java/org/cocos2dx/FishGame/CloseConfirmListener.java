/*
 * Closes the feedback form after the close button is confirmed.
 */
package org.cocos2dx.FishGame;

import android.content.DialogInterface;

final class CloseConfirmListener implements DialogInterface.OnClickListener {
    public final void onClick(
            DialogInterface dialog, int which) {
        // Clearing the flag first lets showDialog open a new form later.
        CustomerService.dialogShowing = false;
        CustomerService.dialog.dismiss();
    }
}
