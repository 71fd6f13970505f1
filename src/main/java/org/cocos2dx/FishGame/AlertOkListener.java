package org.cocos2dx.FishGame;

import android.content.DialogInterface;

final class AlertOkListener implements DialogInterface.OnClickListener {
    final AlertMessageTask owner;

    AlertOkListener(AlertMessageTask owner) {
        this.owner = owner;
    }

    public final void onClick(
            DialogInterface dialog, int which) {
    }
}
