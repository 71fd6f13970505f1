package org.cocos2dx.FishGame;

import android.app.AlertDialog;

import org.cocos2dx.lib.CocosHelper;

final class UpdateFailedTask implements Runnable {
    final FishingJoyAutoUpdateNotifier owner;

    UpdateFailedTask(FishingJoyAutoUpdateNotifier owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public final void run() {
        new AlertDialog.Builder(CocosHelper.getContext())
                .setIcon(R.drawable.icon)
                .setTitle(R.string.strUpdateFailedMessage)
                .setMessage(message)
                .setPositiveButton(R.string.strAlertDialogConfirm, new NoOpDialogListener(this))
                .create().show();
    }

    private final String message;
}
