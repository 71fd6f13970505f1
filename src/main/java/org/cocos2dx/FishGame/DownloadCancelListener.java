/*
 * Handles cancel on the update prompt by clearing the downloading flag, whether or not a download
 * was running, and logging the choice.
 */
package org.cocos2dx.FishGame;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
    public final void onClick(
            DialogInterface dialog, int which) {
        FishingJoyAutoUpdateNotifier.downloading = false;
        FishingJoyAutoUpdateNotifier.log("User clicked for cancel downloadApk.");
    }
}
