/*
 * Shows an alert with a fixed update-failed title and the given message. Its confirm button uses
 * NoOpDialogListener, and the dialog closes on the click.
 */
package org.cocos2dx.FishGame;

import android.app.AlertDialog;

import org.cocos2dx.lib.CocosHelper;

final class UpdateFailedTask implements Runnable {
    UpdateFailedTask(String message) {
        this.message = message;
    }

    public final void run() {
        new AlertDialog.Builder(CocosHelper.getContext())
                .setIcon(R.drawable.icon)
                .setTitle(R.string.strUpdateFailedMessage)
                .setMessage(message)
                .setPositiveButton(R.string.strAlertDialogConfirm, new NoOpDialogListener())
                .create().show();
    }

    private final String message;
}
