package org.cocos2dx.FishGame;

import android.content.DialogInterface;

final class CloseConfirmListener implements DialogInterface.OnClickListener {
    final CloseClickListener owner;

    CloseConfirmListener(CloseClickListener owner) {
        this.owner = owner;
    }

    public final void onClick(
            DialogInterface dialog, int which) {
        CustomerService.dialogShowing = false;
        CustomerService.dialog.dismiss();
    }
}
