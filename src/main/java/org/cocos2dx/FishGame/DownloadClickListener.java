/*
 * Starts the new-version download when the update prompt is accepted. It stops early when
 * AutoUpdater has no URL or a download is already under way. Otherwise it picks one of two paths
 * by platform level. Before API 9 it hands a file on external storage to AutoUpdater.downloadApk;
 * from API 9 it enqueues a DownloadManager request into the public Downloads folder. On both paths
 * the target path goes into the update notifier's apkFilePath, and a toast reports that the
 * download began.
 */
package org.cocos2dx.FishGame;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

import org.cocos2dx.lib.AutoUpdater;
import org.cocos2dx.lib.CocosHelper;

final class DownloadClickListener implements DialogInterface.OnClickListener {
    /**
     * The activity supplies getSystemService for DownloadManager.
     */
    DownloadClickListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        FishingJoyAutoUpdateNotifier.log("User clicked for downloadApk.");
        // A missing URL is only logged, and no toast is shown.
        if (AutoUpdater.newDownloadUrl == null) {
            FishingJoyAutoUpdateNotifier.log("Can't get the AutoUpdater.newDownloadUrl");
        } else if (FishingJoyAutoUpdateNotifier.isDownloading()) {
            Toast.makeText(CocosHelper.getContext(),
                    R.string.strPostReDownloadMessage, Toast.LENGTH_SHORT).show();
        } else {
            // DownloadManager exists from API 9, so older devices fall back to AutoUpdater's own
            // download; the downloading flag is not set on this path.
            if (Build.VERSION.SDK_INT < 9) {
                File path = new File(
                        Environment.getExternalStorageDirectory(),
                        "FishingJoy.apk");
                FishingJoyAutoUpdateNotifier.apkFilePath = path.getPath();
                AutoUpdater.downloadApk(path);
            } else {
                try {
                    File dir = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    // mkdir creates only the last folder. If the folder is missing and can't be
                    // made, the click ends without a toast.
                    if (!dir.exists()
                            && !dir.mkdir()) {
                        FishingJoyAutoUpdateNotifier.log("Cann't create DIRECTORY_DOWNLOADS on external storage!!");
                        return;
                    }
                    // Set before enqueueing so a second click shows the re-download toast; the
                    // catch below resets it.
                    FishingJoyAutoUpdateNotifier.downloading = true;
                    File file = new File(dir, "FishingJoy.apk");
                    // An old file is removed first so the new download can take the same name that
                    // apkFilePath records.
                    if (file.exists()) {
                        file.delete();
                    }
                    FishingJoyAutoUpdateNotifier.apkFilePath = file.getPath();
                    FishingJoyAutoUpdateNotifier.log("downloadApk by DownloadManager from:" +
                            AutoUpdater.newDownloadUrl + " to:" + file.getPath());
                    DownloadManager manager = (DownloadManager) activity
                            .getSystemService(Context.DOWNLOAD_SERVICE);
                    // The returned id is kept in downloadId. The request allows mobile and Wi-Fi
                    // but not roaming, and its title is the download notification text.
                    FishingJoyAutoUpdateNotifier.downloadId = manager.enqueue(new DownloadManager.Request(
                            Uri.parse(AutoUpdater.newDownloadUrl)).setAllowedNetworkTypes(
                            DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                            .setAllowedOverRoaming(false)
                            .setTitle(
                                    CocosHelper
                                            .getContext()
                                            .getString(
                                                    R.string.strDMDownloadloadMessage))
                            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                    "FishingJoy.apk"));
                } catch (Exception e) {
                    FishingJoyAutoUpdateNotifier.downloading = false;
                    e.printStackTrace();
                    // Returns before the started toast.
                    return;
                }
            }
            // Reached once either path has started its download.
            Toast.makeText(CocosHelper.getContext(),
                    R.string.strPostDownloadMessage, Toast.LENGTH_SHORT).show();
        }
    }

    private final Activity activity;
}
