/*
 * Asks whether to download a new version. OK starts the download through DownloadClickListener,
 * which needs the activity held here, and Cancel goes to DownloadCancelListener.
 */
package org.cocos2dx.FishGame;

import android.app.Activity;
import android.app.AlertDialog;

import org.cocos2dx.lib.CocosHelper;

final class UpdatePromptTask implements Runnable {
    UpdatePromptTask(Activity activity) {
        this.activity = activity;
    }

    public final void run() {
        new AlertDialog.Builder(CocosHelper.getContext()).setIcon(R.drawable.icon)
                .setTitle(R.string.strNewVersionMessage)
                .setPositiveButton(R.string.strAlertDialogOK, new DownloadClickListener(activity))
                .setNegativeButton(R.string.strAlertDialogCancel, new DownloadCancelListener()).create().show();
    }

    private final Activity activity;
}
