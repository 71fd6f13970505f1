package org.cocos2dx.FishGame;

import android.app.Activity;
import android.app.AlertDialog;

import org.cocos2dx.lib.CocosHelper;

final class UpdatePromptTask implements Runnable {
    final FishingJoyAutoUpdateNotifier owner;

    UpdatePromptTask(FishingJoyAutoUpdateNotifier owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public final void run() {
        new AlertDialog.Builder(CocosHelper.getContext()).setIcon(R.drawable.icon)
                .setTitle(R.string.strNewVersionMessage)
                .setPositiveButton(R.string.strAlertDialogOK, new DownloadClickListener(this, activity))
                .setNegativeButton(R.string.strAlertDialogCancel, new DownloadCancelListener(this)).create().show();
    }

    private final Activity activity;
}
