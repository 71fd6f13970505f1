package org.cocos2dx.FishGame;

import android.content.DialogInterface;

final class CloseCancelListener implements DialogInterface.OnClickListener {
    final CloseClickListener owner;

    CloseCancelListener(CloseClickListener owner) {
        this.owner = owner;
    }

    public final void onClick(
            DialogInterface dialog, int which) {
    }
}
