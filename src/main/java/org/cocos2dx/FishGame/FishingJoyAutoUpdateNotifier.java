/*
 * Drives the auto-update flow. AutoUpdater reports a version check and a finished APK download
 * through the listener methods, which post prompt tasks on the Cocos handler, and the class also
 * receives DownloadManager broadcasts. The static fields downloadId, apkFilePath and downloading
 * hold the same values for every instance, whether the system created it as a receiver or the
 * activity registered it as a listener. On a successful download it reports success through the
 * listener path and also posts an install notification that opens the APK. installApk removes that
 * notification before installing.
 */
package org.cocos2dx.FishGame;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import java.io.File;

import org.cocos2dx.lib.AutoUpdateListener;
import org.cocos2dx.lib.AutoUpdater;
import org.cocos2dx.lib.CocosHelper;
import org.cocos2dx.lib.ServerConfig;

public class FishingJoyAutoUpdateNotifier extends BroadcastReceiver implements AutoUpdateListener {
    /**
     * Fixed id shared by the install notification posted in onReceive and the cancel in
     * installApk.
     */
    final static int INSTALL_NOTIFICATION_ID = 31415926;
    /**
     * DownloadManager id of the current APK download, where 0 means none; onReceive filters its
     * query by it, and cancelDownload removes that download and resets the id.
     */
    static long downloadId = 0L;
    static String apkFilePath = null;
    /**
     * Set true while the queried download is paused, pending or running, and false on success,
     * failure or cancel; isDownloading also consults AutoUpdater.
     */
    static boolean downloading = false;

    public static void installApk(Context context, String apkFilePath) {
    	// cancel notification
    	CocosHelper.log("FishingJoyAutoUpdateNotifier","doInstallAction, apkFilePath: " + apkFilePath);
    	CocosHelper.log("FishingJoyAutoUpdateNotifier","cancelInstallNotification");
        NotificationManager pNotMan = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        pNotMan.cancel(INSTALL_NOTIFICATION_ID);
        AutoUpdater.installApk(context, apkFilePath);
    }
	
    static void log(String msg) {
    	CocosHelper.log("FishingJoyAutoUpdateNotifier", msg);
    }

    public static boolean isDownloading() {
    	return downloading || AutoUpdater.isDownloading();
    }
    
    public static String getCheckVersionUrl() {
		String url = ServerConfig.getUrl("v2update");
		CocosHelper.log("FishingJoyAutoUpdateNotifier","getCheckVersionUrl: " + url);
		return url;
    }
    
    public static void cancelDownload() {
    	downloading = false;
    	// DownloadManager exists from API 9, hence the version check; with no id recorded, only
    	// the flag is cleared.
    	if (Build.VERSION.SDK_INT >= 9 && 0 != FishingJoyAutoUpdateNotifier.downloadId) {
    		DownloadManager downloadManager = (DownloadManager) CocosHelper.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
    		downloadManager.remove(FishingJoyAutoUpdateNotifier.downloadId);
    		FishingJoyAutoUpdateNotifier.downloadId = 0L;
    	}
    }

    @Override
	public final void onCheckVersionResponse(int errorCode) {
		CocosHelper.log("FishingJoyAutoUpdateNotifier","onCheckVersionResponse: " + errorCode);
    	final Activity activity = CocosHelper.getActivity();
    	Handler handler = CocosHelper.getHandler();
        // Callbacks can arrive when no activity or handler exists, and both guards drop the
        // response then.
        if (null == handler || null == activity)
			return;
    	
    	switch (errorCode) {
		case 0:
	    	// A prompt appears only when a version name and URL came back and the server's
	    	// versionCode is higher than the installed one; for example 12 against 11 prompts,
	    	// while 11 against 11 does not. Error -1 and every other code are ignored.
	    	if(null != AutoUpdater.versionName
	    	   && null != AutoUpdater.downloadUrl
	    	   && (AutoUpdater.versionCode > CocosHelper.getVersionCode())) {
	    		CocosHelper.log("FishingJoyAutoUpdateNotifier",String.format("New version(%s)(%d) available, url(%s)",
	    				AutoUpdater.versionName, AutoUpdater.versionCode, AutoUpdater.downloadUrl));
	    		handler.post(new UpdatePromptTask(activity));
	    	}
			break;

		case -1:
		default:
			break;
		}
	}

	@Override
	public final void onDownloadApkResponse(int errorCode) {
		CocosHelper.log("FishingJoyAutoUpdateNotifier","onDownloadApkResponse: " + errorCode);
    	final Activity activity = CocosHelper.getActivity();
    	Handler handler = CocosHelper.getHandler();
        if (null == handler || null == activity)
			return;
        
		// Zero means the download succeeded and leads to the install prompt; any other code, such
		// as 3, is shown as "return error code:3".
		if (0 == errorCode) {
			handler.post(new InstallPromptTask());
		} else {
			final String errorMsg = "return error code:" + errorCode;
			handler.post(new UpdateFailedTask(errorMsg));
		}
	}

	@Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        CocosHelper.log("FishingJoyAutoUpdateNotifier","DownloadReceiver.onReceive: " + action);

        // Only download-complete and notification-click broadcasts are handled; other actions are
        // just logged.
        if (!(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)
        	|| DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action))) {
			CocosHelper.log("FishingJoyAutoUpdateNotifier","DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) = " + DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action));
			CocosHelper.log("FishingJoyAutoUpdateNotifier","DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action) = " + DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action));
			return;
        }

        DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
    	DownloadManager.Query query = new DownloadManager.Query();
    	query.setFilterById(FishingJoyAutoUpdateNotifier.downloadId);
        Cursor cur = downloadManager.query(query);
        // If no row matches downloadId, handling ends here.
        if (cur == null || cur.getCount() <= 0) {
			CocosHelper.log("FishingJoyAutoUpdateNotifier","DownloadReceiver.onReceive cann't find download query");
        	return;
        }
        
        // Tapping the system download notification cancels the download instead of opening it.
        if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
			CocosHelper.log("FishingJoyAutoUpdateNotifier","DownloadManager.ACTION_NOTIFICATION_CLICKED, do cancel download.");
        	cancelDownload();
        	cur.close();
        	return;
        }
     
        cur.moveToFirst();
        CocosHelper.log("FishingJoyAutoUpdateNotifier","Column_id : "	+ cur.getLong(cur.getColumnIndex(DownloadManager.COLUMN_ID)));
        CocosHelper.log("FishingJoyAutoUpdateNotifier","Column_bytes_downloaded so far : " + cur.getLong(cur.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)));
        CocosHelper.log("FishingJoyAutoUpdateNotifier","Column last modified timestamp : " + cur.getLong(cur.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP)));
        CocosHelper.log("FishingJoyAutoUpdateNotifier","Column local uri : " + cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
		int status = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS));
    	CocosHelper.log("FishingJoyAutoUpdateNotifier","Column status : " + status);
    	CocosHelper.log("FishingJoyAutoUpdateNotifier","Column reason : " + cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_REASON)));

    	// Status drives the downloading flag: paused, pending and running set it true, successful
    	// and failed clear it, and unknown codes leave it unchanged.
    	switch (status) {
		case DownloadManager.STATUS_PAUSED:
			downloading = true;
        	CocosHelper.log("FishingJoyAutoUpdateNotifier","Download paused");
        	break;
		case DownloadManager.STATUS_PENDING:
			downloading = true;
        	CocosHelper.log("FishingJoyAutoUpdateNotifier","Download pending");
        	break;
		case DownloadManager.STATUS_RUNNING:
			downloading = true;
        	CocosHelper.log("FishingJoyAutoUpdateNotifier","Download in progress!");
        	break;
		case DownloadManager.STATUS_SUCCESSFUL:
			downloading = false;
        	CocosHelper.log("FishingJoyAutoUpdateNotifier","Download successful!");
        	// Clearing the id marks that no download is outstanding.
        	downloadId = 0;
        	
        	if (null != CocosHelper.getActivity()) {
        		// With an activity present, this reports success as AutoUpdater would and posts
        		// the install prompt; in either case execution then continues into the
        		// notification code below.
        		onDownloadApkResponse(0);
        	}
        	
        	CocosHelper.log("FishingJoyAutoUpdateNotifier","receive response when app not running!");
        	try {
        		apkFilePath = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        		if (apkFilePath.startsWith("file://")) {
        			apkFilePath = apkFilePath.substring("file://".length());
		        }
		        CocosHelper.log("FishingJoyAutoUpdateNotifier","pause new apk file path from Cursor:" + apkFilePath);
		        
		        File promptInstall = new File(apkFilePath);
		        // If the file is gone, no notification is posted.
		        if (!promptInstall.exists()) {
		        	break;
		        }
		        
				CocosHelper.log("FishingJoyAutoUpdateNotifier", "Create pendingIndent");
				Intent installIntent = new Intent();
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installIntent.setAction(android.content.Intent.ACTION_VIEW);
				// The intent views the APK with the package-archive MIME type, which opens the
				// system installer; NEW_TASK lets it start outside an activity task.
				installIntent.setDataAndType(Uri.fromFile(promptInstall),"application/vnd.android.package-archive");
				
				PendingIntent pendingIndent = PendingIntent.getActivity(
						context, 0, installIntent, 0);
				String title = context.getResources().getString(R.string.app_name);
				String text = context.getResources().getString(R.string.strPreInstallMessage);
				CocosHelper.log("FishingJoyAutoUpdateNotifier", "Create Notification:" + title + " " + "text:" + text);
		        Notification notification = new Notification(
		        		R.drawable.icon,
		        		text,
		        		System.currentTimeMillis());
		        notification.defaults |= Notification.DEFAULT_SOUND;
		        notification.defaults |= Notification.DEFAULT_VIBRATE;
		        notification.flags |= Notification.FLAG_AUTO_CANCEL;
		        notification.setLatestEventInfo(
		                context,
		                title,
		                text, 
		                pendingIndent);
				CocosHelper.log("FishingJoyAutoUpdateNotifier","Push notification");
		        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		        notificationManager.notify(INSTALL_NOTIFICATION_ID, notification);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	break;
		case DownloadManager.STATUS_FAILED:
			downloading = false;
        	CocosHelper.log("FishingJoyAutoUpdateNotifier","Download failed");
        	break;
		default:
			CocosHelper.log("FishingJoyAutoUpdateNotifier","Unknown status id: " + status);
			break;
		}
    	cur.close();
    }
}
