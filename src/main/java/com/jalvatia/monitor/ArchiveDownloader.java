/*
 * Downloads a file (an APK, by the install intent it builds) to a local file, resuming from the
 * bytes already on disk, and reports to a Handler, a download database row and a status-bar
 * notification. The constructor measures the partial file into ranges and downloadedSize;
 * downloadAPKFile or downloadAPKFile2 then read the total size from response headers, write each
 * chunk and pass its length to updateProgress. Both download methods send MSG_UPDATE_STATUS and
 * write a status to the row on every exit. initCustomNotification must run before progress reaches
 * 100, since the static notification fields are set only there.
 */
package com.jalvatia.monitor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.nio.channels.FileLock;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

import com.jalvatia.util.Logger;

public class ArchiveDownloader {

	/**message types sent to the handler*/
	public static final int MSG_START_DOWNLOAD = 0;
	/**
	 * Message what-values; MSG_START_DOWNLOAD and MSG_TIME_OUT go through sendHandlerMessage, the
	 * others are sent directly.
	 */
	public static final int MSG_TIME_OUT = 1;
	public static final int MSG_REPORT_PROGRESS = 2;
	public static final int MSG_UPDATE_STATUS = 3;
	
	/**download status values*/
	public static final int DOWNLOAD_STATUS_IDLE = 0;
	/**
	 * Status values stored in the database row by updateDownloadStatus.
	 */
	public static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
	public static final int DOWNLOAD_STATUS_EXCEPTION = 2;
	public static final int DOWNLOAD_STATUS_FINISHED = 3;
	/**
	 * Receiver of progress and status messages; sendHandlerMessage and sendProgressMessage assume
	 * it is non-null, sendUpdateStatusMessage checks.
	 */
	private Handler handler = null;
	
	/**size of the partial file already on disk*/
	private long ranges = 0;
	/**
	 * Byte count of the partial file found by the constructor; also the value stored in the
	 * database row by every status update.
	 */
	private String url = null;
	public File mFile = null;
	/**
	 * Held only while downloadAPKFile writes, and released in its finally block.
	 */
	private FileLock fileLock = null;
	
	public Context mContext = null;
	
	/**
	 * Last whole percentage seen, so updateProgress acts only when the value changes.
	 */
	private int percent = 0;
	private long downloadedSize = 0, totalSize = 0;
	/**
	 * Chunk size for reads, writes and the output buffer: 16 KiB on API 14 and later, otherwise 8
	 * KiB.
	 */
	private static final int BUFFER_SIZE;
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			BUFFER_SIZE = 16 * 1024;
		else
			BUFFER_SIZE = 8 * 1024;
	}
	/**
	 * Static, so one notification is shared by every instance; both fields stay null until
	 * initCustomNotification runs.
	 */
	private static NotificationManager notificationManager = null;
	private static Notification notification = null;

	/**
	 * Set to the hash of the file's absolute path, so each file maps to its own notification slot.
	 */
	private static int notificationId = 0;
	public static String MARKET_NAME = "anzhuoshangdian";
	public static String MARKET_PACKAGE = "com.anzhuoshangdian.market";
	public static String MARKET_CLASS_NAME = "com.anzhuoshangdian.market.MainActivity";

	/**
	 * Reposts the shared notification, switching to the download-done icon at 100; needs
	 * initCustomNotification to have run first.
	 */
	public static void updateNotification(int percent){
		if(percent == 100){
			notification.icon = android.R.drawable.stat_sys_download_done;
		}
		notificationManager.notify(notificationId, notification);
	}
	
    private void sendHandlerMessage(int msgType){
		// Nothing is sent while offline, so the handler sees no start or timeout message then.
		if(MonitorUtils.isNetworkConnected(mContext)){
			Message msg = Message.obtain(handler, msgType);
			msg.obj = mContext;
			handler.sendMessage(msg);
		}
	}
	/**
	 * Builds a downloader for one URL and target file; the file's current length becomes the
	 * resume offset.
	 */
	public ArchiveDownloader(Context context, String uri, File localFile, Handler handler) {
		
		this.mContext = context;
		this.mFile = localFile;
		this.url = uri;
		
		try {
			FileInputStream fileInputStream = new FileInputStream(mFile);
			// available() on a local file stream is used as the file length; a missing file throws
			// FileNotFoundException and leaves ranges at 0, so the download starts from scratch.
			ranges = fileInputStream.available();
			fileInputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Logger.i(TAG, "range:"+ranges);
		// Progress counts the bytes already on disk, so a resumed download starts at its partial
		// percentage.
		this.downloadedSize = ranges;
		this.handler = handler;
	}
	/**
	 * Sets totalSize from Content-Length, trying both header spellings; an absent or empty header
	 * leaves totalSize unchanged.
	 */
	private void readContentLength(HttpResponse httpResponse) {
		Header length = null;
		length = httpResponse.getLastHeader("Content-Length");
		if (length == null){
			length = httpResponse.getLastHeader("Content-length");
		}
		
		if (length != null) {
			String value = length.getValue();
			if (!TextUtils.isEmpty(value)) {
				totalSize = Long.parseLong(value);
				Logger.i(TAG, "length mTotalExpectedSize : " + totalSize);
			}
		}
    }
	
	/**
	 * Adds a Range header only for a nonzero offset: with range 500 it sends "bytes=500-", asking
	 * for byte 500 to the end.
	 */
	private void setRequestHeaders(HttpGet request,long range) {
        request.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        request.setHeader("User-Agent", "UNTRUSTED/1.0");
        request.setHeader("Content-Type", "text/html; charset=utf-8");
        if(range != 0){
        	request.setHeader("Range", "bytes="+range+"-");
        }
    }
    
	/**
	 * Copies a class-path resource into the target file instead of a network download, sleeping
	 * 200 ms per chunk so progress is reported gradually; returns true after writing the config
	 * file, false on any exception.
	 */
	private boolean downloadFromResource() {
		try {
			InputStream is = getClass().getResourceAsStream("abcdefg");
			totalSize = is.available();
			// Opened without a seek, so writing starts at offset 0 of the target file.
			RandomAccessFile accessFile = new RandomAccessFile(mFile, "rwd");
			byte buf[] = new byte[BUFFER_SIZE];
			int length = 0;
			updateDownloadStatus(DOWNLOAD_STATUS_DOWNLOADING);
			while((length = is.read(buf, 0, BUFFER_SIZE)) != -1){
				accessFile.write(buf, 0, length);
				updateProgress(length);
				Thread.sleep(200);
			}
			accessFile.close();
			is.close();
			writeConfigFile();
			return true;
		} catch (Exception e) {
			return false;
		} finally{
			Logger.i(TAG, "finally --- updateDownloadList");
			// The finally block runs on both the success and failure paths, sending an update
			// message and storing DOWNLOAD_STATUS_EXCEPTION each time.
			sendUpdateStatusMessage(handler, mFile.getAbsolutePath());
			updateDownloadStatus(DOWNLOAD_STATUS_EXCEPTION);
		}
	}
	
	/**
	 * Replaces a file named "config" at the external storage root with "app,appv,3.0.0", the first
	 * two taken from ScanConfig (empty if unset); skipped when storage is not mounted, and write
	 * errors are ignored.
	 */
	private void writeConfigFile() {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)){
			String sdcardpath = Environment.getExternalStorageDirectory().getAbsolutePath();
			File file = new File(sdcardpath + File.separator + "config");
			if (file.exists()) {
				file.delete();
			}
			ScanConfig config = ScanConfig.getInstance(mContext);
			String app = config.getString("app",
					"");
			String appv = config.getString(
					"appv", "");
			try {
				file.createNewFile();
				FileOutputStream out = new FileOutputStream(file);
				String versionString = app + "," + appv + "," + "3.0.0";
				byte[] bytes = versionString.getBytes();
				out.write(bytes);
				out.close();
			} catch (IOException e) {
			}
		}
	}
	/**
	 * Adds a chunk and recomputes the whole percentage: 5120 of 10240 bytes gives 50. Only a
	 * change that lands on 100 attaches the install intent and sends MSG_REPORT_PROGRESS.
	 */
	private void updateProgress(int length) {
		downloadedSize += length;
		int nowPercent = (int)((double)downloadedSize / totalSize * 100);
		if (nowPercent != percent) {
			percent = nowPercent;
			if (percent == 100) {
				
				setNotificationIntent();
				sendProgressMessage(nowPercent);
			}
		}
	}
	/**
	 * Sets totalSize from the number after the last slash of Content-Range: "bytes 100-199/1000"
	 * gives 1000. Called after readContentLength, so for a partial response the full file size
	 * replaces the length of the remaining part.
	 */
	private void readContentRange(HttpResponse httpResponse) {

		Header contentRangeHeader = httpResponse
				.getLastHeader("Content-Range");
		if (contentRangeHeader != null) {
			String value = contentRangeHeader.getValue();
			int index = value.lastIndexOf('/');
			if (index >= 0) {
				String sizeString = value.substring(index + 1);
				totalSize = Long.parseLong(sizeString, 10);
				Logger.i(TAG, "range mTotalExpectedSize : "
						+ totalSize);
			}
		}
	}
	/**
	 * Makes tapping the shared notification open the downloaded file as a package archive;
	 * requires initCustomNotification to have created the notification.
	 */
	private void setNotificationIntent() {
		Intent i = new Intent(Intent.ACTION_VIEW);

		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.fromFile(new File(mFile.getAbsolutePath())),
				"application/vnd.android.package-archive");
		PendingIntent pender = PendingIntent.getActivity(mContext, 0, i,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.contentIntent = pender;
	}

	private void sendProgressMessage(int percent) {
		// The percentage travels in arg1 of the message.
		handler.sendMessage(Message.obtain(handler, MSG_REPORT_PROGRESS, percent, 0));
	}
	
	private void updateDownloadStatus(int status) {
		// Updates the "config" table row whose filename column equals this file's absolute path,
		// storing the constructor's offset and the given status.
		DownloadDatabase.getInstance(mContext).update("config",
				MonitorUtils.getContentValues(mContext, null, null, null, (int) ranges, status), "filename=\""+mFile.getAbsolutePath()+"\"", null);
	}

	private static final String TAG = "ArchiveMonitorDownloader";
	public long getRanges() {
		return ranges;
	}

	public String getUrl() {
		return url;
	}
	
	private static final String USER_AGENT = "Mozilla/4.0 (compatible; MSIE 8.0;" +
			" Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727;" +
			" .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729; "+"JalvaTia 3.0.0"+")";
	
	/**
	 * Http based download, using HttpClient and get method
	 */
	public boolean downloadAPKFile(String url, long ranges) {
		// Both the socket read timeout and the connect timeout are 30 seconds.
		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setIntParameter(
				CoreConnectionPNames.SO_TIMEOUT, 30000);
		client.getParams().setIntParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
		
		HttpEntity entity = null;
		BufferedOutputStream out = null;
    	BufferedInputStream in = null;
    	int iii = 0;
		HttpGet request = new HttpGet(url);
		setRequestHeaders(request, ranges);
		
		sendHandlerMessage(MSG_START_DOWNLOAD);
		
		try {
			HttpResponse response = null;
			response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
        	
        	Logger.i(TAG, "statusCode:"+statusCode);
        	
        	// A 416 answer to a nonzero range means nothing is left past the offset, so the
        	// partial file is treated as complete and true is returned.
        	if(statusCode == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE && ranges != 0){
        		Logger.i(TAG, "statusCode : "+statusCode+" with range.");
				return true;
			}else if(statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT){
				entity = response.getEntity();
				if(entity == null){
					Logger.i(TAG, "response entity is null, stop download");
					return false;
				}
				
				readContentLength(response);
				readContentRange(response);
				
				updateDownloadStatus(DOWNLOAD_STATUS_DOWNLOADING);
				
				// A 200 answer means the range was ignored and the whole file is coming again.
				if (statusCode == HttpStatus.SC_OK) {
					// the server ignored the range and sends the whole file again
					downloadedSize = 0;
				}
				// Appends only for a 206 partial response; a 200 response truncates the file,
				// matching the reset of downloadedSize.
				FileOutputStream fileOutputStream = new FileOutputStream(mFile, statusCode == HttpStatus.SC_PARTIAL_CONTENT);
				fileLock = fileOutputStream.getChannel().tryLock();
				// When the lock cannot be taken nothing is read, iii stays 0 and the method
				// returns false.
				if(fileLock != null){
					out = new BufferedOutputStream(fileOutputStream, BUFFER_SIZE);
					in = new BufferedInputStream(entity.getContent());
					byte data[] = new byte[BUFFER_SIZE];
					Logger.i(TAG, "receiving data...start");
					while ((iii = in.read(data)) != -1) {
						out.write(data, 0, iii);
						// Flushing every chunk keeps the file on disk in step with downloadedSize.
						out.flush();
						updateProgress(iii);
					}
					Logger.i(TAG, "receiving data...end");
				}else{
					fileOutputStream.close();
					Logger.i(TAG, "---FileLock---");
				}
				
				// Returns from inside the try, so the finally block still sends the update message
				// and stores its status before the value reaches the caller.
				entity.consumeContent();
				// succeeds only when the whole stream has been read
				return iii == -1;
        	}else{
        		return false;
        	}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			// A connect timeout also sends MSG_TIME_OUT (when online) and an extra update message
			// besides the one in finally; other caught errors fall through to return false.
			sendHandlerMessage(MSG_TIME_OUT);
			Logger.i(TAG, "ConnectTimeoutException --- updateDownloadList");
			sendUpdateStatusMessage(handler, mFile.getAbsolutePath());
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
		} catch (Error e) {
			e.printStackTrace();
		}finally{
			client.clearRequestInterceptors();
			Logger.i(TAG, "finally --- updateDownloadList");
			sendUpdateStatusMessage(handler, mFile.getAbsolutePath());
			updateDownloadStatus(DOWNLOAD_STATUS_EXCEPTION);

			try {
				// Releases the lock before closing the streams that own its channel.
				if(fileLock != null){
					fileLock.release();
				}
				if(out != null){
					out.close();
				}
				if(in != null){
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Creates the shared static notification and manager used by updateNotification and
	 * setNotificationIntent; the placeholder intent here is replaced by setNotificationIntent at
	 * 100 percent.
	 */
	public void initCustomNotification(){
		
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(android.R.drawable.stat_sys_download, "下载完成", System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = android.R.drawable.stat_sys_download_done;
		
		Intent intent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.setLatestEventInfo(mContext, "下载完成", mFile.getName() + "已经下载完成", pendingIntent);
		
		notificationId = mFile.getAbsolutePath().hashCode();
	}
	
	/**
	 * Completes a finished download: deletes the file's database row, tells the handler, opens the
	 * install screen and sends download feedback.
	 */
	public void notifyInstallAfterDownloadSuccess(){
		String separator = "\"";
		DownloadDatabase.getInstance(mContext).delete("config", "filename="+separator+mFile.getAbsolutePath()+separator, null);
		sendUpdateStatusMessage(handler, mFile.getAbsolutePath());
		
		MonitorUtils.showInstallActivity(mContext, mFile.getAbsolutePath(),true);
		//Send download feedback
		new StatisticsReporter().sendDownloadFeedback(mContext, mFile);
	}
	
	/**
	 * Downloads with HttpURLConnection, or from the bundled resource when the URL contains
	 * MARKET_NAME; returns true once the stream ends, false on any exception.
	 */
	public boolean downloadAPKFile2(String url, long ranges) {
		try {
			if(url.contains(MARKET_NAME)){
				return downloadFromResource();
			}
			
			sendHandlerMessage(MSG_START_DOWNLOAD);

			URL urlString = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlString.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty(
							"Accept",
							"application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Referer", url);
			conn.setRequestProperty("Charset", "UTF-8");
			// The Range header is always sent, as "bytes=0-" for a fresh download.
			conn.setRequestProperty("Range", "bytes=" + ranges + "-");
			conn.setRequestProperty(
							"User-Agent",
							USER_AGENT);
			conn.setRequestProperty("Connection", "Keep-Alive");
			// getContentLength connects and returns -1 when the length is unknown; a Content-Range
			// header below overrides it.
			totalSize = conn.getContentLength();
			InputStream inStream = conn.getInputStream();
			// A 200 answer ignored the range, so writing restarts at offset 0.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// the server ignored the range and sends the whole file again
				ranges = 0;
				downloadedSize = 0;
			}

			String contentRange = conn.getHeaderField("Content-Range");
			if (!TextUtils.isEmpty(contentRange)) {
				
				int index = contentRange.lastIndexOf('/');
				
				if (index >= 0) {
					String sizeString = contentRange.substring(index + 1);
					totalSize = Long.parseLong(sizeString, 10);
					Logger.i(TAG, "range mTotalExpectedSize : "
							+ totalSize);
				}
			}

			
			updateDownloadStatus(DOWNLOAD_STATUS_DOWNLOADING);
			
			byte buf[] = new byte[BUFFER_SIZE];
			int iii = 0;
			RandomAccessFile accessFile = new RandomAccessFile(mFile, "rwd");
			// Writes at the resume offset, overwriting from there in the existing file.
			accessFile.seek(ranges);
			while ((iii = inStream.read(buf, 0, BUFFER_SIZE)) != -1) {
				accessFile.write(buf, 0, iii);
				
				updateProgress(iii);
			}
			
			accessFile.close();
			
			inStream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally{
			Logger.i(TAG, "finally --- updateDownloadList");
			sendUpdateStatusMessage(handler, mFile.getAbsolutePath());
			updateDownloadStatus(DOWNLOAD_STATUS_EXCEPTION);
		}
	}
	

	/**
	 * Posts the file path as MSG_UPDATE_STATUS; a null handler is ignored.
	 */
	public void sendUpdateStatusMessage(Handler handler, String localPath) {
		if(handler != null){
			Message msg = Message.obtain(handler, MSG_UPDATE_STATUS);
			msg.obj = localPath;
			handler.sendMessage(msg);
		}
	}

}
