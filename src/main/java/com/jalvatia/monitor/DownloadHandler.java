package com.jalvatia.monitor;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.jalvatia.util.Logger;

/**
 * The service's side of a download: the finished notification, a toast when the server does not
 * answer, and the end of the service once the file's status is final.
 */
class DownloadHandler extends Handler {
	private final Service service;
	private final int startId;

	DownloadHandler(Service service, int startId) {
		// The main looper, so toasts and notifications run on the UI thread whichever thread
		// sends.
		super(Looper.getMainLooper());
		this.service = service;
		this.startId = startId;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ArchiveDownloader.MSG_START_DOWNLOAD:
			Logger.i("ArchiveMonitorDownloader", "download started");
			break;
		case ArchiveDownloader.MSG_TIME_OUT:
			Toast.makeText(service, "下载超时", Toast.LENGTH_SHORT).show();
			break;
		case ArchiveDownloader.MSG_REPORT_PROGRESS:
			// arg1 carries the progress value.
			ArchiveDownloader.updateNotification(msg.arg1);
			break;
		case ArchiveDownloader.MSG_UPDATE_STATUS:
			Logger.i("ArchiveMonitorDownloader", "status of " + msg.obj);
			// stopSelf(startId) ends the service only if no later start came in, so other
			// downloads keep it running.
			service.stopSelf(startId);
			break;
		default:
			break;
		}
	}
}
