package org.cocos2dx.FishGame;

import android.content.DialogInterface;

final class BackCancelListener implements DialogInterface.OnClickListener {
    final BackKeyListener owner;

    BackCancelListener(BackKeyListener owner) {
        this.owner = owner;
    }

    public final void onClick(
            DialogInterface dialog, int which) {
    }
}
