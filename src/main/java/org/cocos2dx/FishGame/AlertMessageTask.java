/*
 * Shows a one-button alert with a given message when run. CustomerService.showAlert posts it to
 * the shared handler, so the dialog is built on that handler's thread rather than the caller's.
 */
package org.cocos2dx.FishGame;

import android.app.AlertDialog;

import org.cocos2dx.lib.CocosHelper;

final class AlertMessageTask implements Runnable {
    AlertMessageTask(String message) {
        this.message = message;
    }

    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                CocosHelper.getContext());
        builder.setMessage(message);
        builder.setPositiveButton(R.string.strAlertDialogConfirm,
                new AlertOkListener());
        builder.create().show();
    }

    private final String message;
}
