/*
 * Starts music downloads into the local music folder and can set a finished file as the ringtone,
 * alarm or notification sound. downLoadMusic checks storage, rejects names already present, builds
 * MusicPath and hands the address to a PageTask. While it downloads, that task reads goon, tab,
 * MusicPath, musicName and rewardCount from this object. cancelDownLoad clears goon to stop the
 * task and deletes the partial file. setVibrateToRing and set register the file with the media
 * store and make it a system default.
 */
package com.example.fishjoycmomp.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.widget.Toast;

import com.example.fishjoycmomp.Constants;

import java.io.File;

public class MusicDownLoadUtil {
	/**
	 * PageTask checks this before each chunk it writes, and false makes the task stop.
	 * downLoadMusic sets it back to true.
	 */
	public  boolean goon = true;
	private PageTask task;
	/**
	 * Must be set before a download starts or is cancelled. PageTask reads page and position from
	 * it and writes currentProgress, and cancelDownLoad dereferences it.
	 */
	public ProgressTab tab;
	/**
	 * Added to the reward database by PageTask after a successful download.
	 */
	public int rewardCount;
	public String downLoadUrl;
	/**
	 * Starts as the folder path; downLoadMusic replaces it with folder + name + ".mp3".
	 */
	public String MusicPath = Constants.TEST_LOACL_FILE_PATH;
	/**
	 * Called once after a successful download, after which PageTask sets it back to null.
	 */
	public SetVibrateToMobileRing setVibrateToMobileRing;
	/**
	 * The name sent in progress broadcasts, with any Constants.ZHEN_LING suffix removed.
	 */
	String musicName;

	/**
	 * 修改手机铃声回调函数。
	 */
	public interface SetVibrateToMobileRing {
		public void setVibrateToMobileRing();
	}

	/**
	 * Each call creates a fresh PageTask, and task keeps the latest one so that cancelDownLoad
	 * cancels that one.
	 */
	private void connect(String url) {
		task = new PageTask(this,Constants.context);
		task.executeOnExecutor(Constants.FULL_TASK_EXECUTOR, url);
	}

	/**
	 * 将下载的音乐设置为铃声，style 为铃声类型
	 */
	final void setVibrateToRing(int style)
	{
		// Does nothing when storage is mounted but the file does not exist.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			File file = new File(MusicPath);
			if(file.exists()){
				set((Activity)Constants.context, file.getAbsolutePath(),style);
			}
		}else{
			Toast.makeText(Constants.context, "请插入sd卡", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 取消下载
	 */
	public void cancelDownLoad()
	{
		// Cleared first so the running task stops at its next read, even when the progress check
		// below skips the rest.
		goon = false;
		// A file already at 100 is kept. currentProgress only changes every 3 seconds while
		// downloading, and becomes 100 only in onPostExecute.
		if(tab.currentProgress < 100)
		{
			File file = new File(MusicPath);
			file.delete();
			tab.currentProgress = 0;
			Toast.makeText(Constants.context, "下载成功取消", Toast.LENGTH_LONG).show();
			if(task != null)
			{
				task.cancel(true);
			}
		}
	}
	
	/**
	 * 下载音频
	 * 
	 * @param musicName
	 */
	public  void downLoadMusic(String address,String musicName) 
	{
		goon = true;
		// A trailing Constants.ZHEN_LING suffix (4 characters) is stripped from the name the
		// progress broadcasts carry; the file and the duplicate check keep it.
		if(musicName.length() > 4 && musicName.substring(musicName.length() - 4).equals(Constants.ZHEN_LING))
		{
			this.musicName  = musicName.substring(0,musicName.length() - 4);
		}else{
			this.musicName = musicName;
		}
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			File file = new File(Constants.TEST_LOACL_FILE_PATH);
			if(!file.exists())
			{
				file.mkdir();
			}
			Utils.getFiles(Constants.TEST_LOACL_FILE_PATH);
			// The match is a substring test on the full name, so asking for "Sea" aborts when "Sea
			// Song.mp3" is present.
			for(int i=0; i<Utils.fileList.size(); i++){
				if(Utils.fileList.get(i).contains(musicName)){
					Toast.makeText(Constants.context, "本地已有相同曲目", Toast.LENGTH_LONG).show();
					return;
				}
			}
			MusicPath = new String(Constants.TEST_LOACL_FILE_PATH);
			// For example, name "abc" gives folder + "abc.mp3". The folder constant must end with
			// a separator for the file to land inside it.
			MusicPath = new String(MusicPath + musicName + ".mp3");
			Constants.setText("将要下载的歌曲存储的本地地址-->" + MusicPath);
			downLoadUrl = address;
			connect(address);
		}else{
			Toast.makeText(Constants.context, "未检测到SD卡，请插入SD卡", Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Style 0 is ringtone, 1 alarm and 2 notification. Any other value sets no flags and no
	 * default, but still shows the toast.
	 */
	public void set(Activity mActivity, String mMusicFileUrl, int style) {
		ContentValues values = new ContentValues();
		Uri URI = MediaStore.Audio.Media.getContentUriForPath(mMusicFileUrl);
		
		String where = MediaStore.Audio.Media.DATA + "=?";
		Cursor cursor = mActivity.getContentResolver().query(URI, null, where,
				new String[] { mMusicFileUrl }, null);
		switch(style){
		case 0:
			values.put(Media.IS_RINGTONE, true);
			values.put(Media.IS_NOTIFICATION, false);
			values.put(Media.IS_ALARM, false);
			values.put(Media.IS_MUSIC, false);
			break;
		case 1:
			values.put(Media.IS_ALARM, true);
			values.put(Media.IS_RINGTONE, false);
			values.put(Media.IS_NOTIFICATION, false);
			values.put(Media.IS_MUSIC, false);
			break;
		case 2:
			values.put(Media.IS_NOTIFICATION, true);
			values.put(Media.IS_RINGTONE, false);
			values.put(Media.IS_ALARM, false);
			values.put(Media.IS_MUSIC, false);
			break;
		default:
			break;
		}
		Uri tmpuri;
		// A file the media store already knows is updated in place, and its id from the first
		// column is appended to the URI. Otherwise a new row is inserted with the file path.
		if (cursor.moveToFirst() && cursor.getCount() > 0) {
			String id = cursor.getString(0);
			mActivity.getContentResolver().update(URI, values, where,
					new String[] { mMusicFileUrl });// 更新数据库
			tmpuri = ContentUris.withAppendedId(URI, Long.valueOf(id));
		} else {
			// 将新的音乐文件添加到数据库中
			values.put(MediaStore.MediaColumns.DATA, mMusicFileUrl);
			tmpuri = mActivity.getContentResolver().insert(URI, values);
		}
		switch(style){
		case 0:
			// 设置为来电铃声 还有闹铃和消息的。
			RingtoneManager.setActualDefaultRingtoneUri(mActivity, RingtoneManager.TYPE_RINGTONE,
					tmpuri);
			break;

		case 1:
			RingtoneManager.setActualDefaultRingtoneUri(mActivity, RingtoneManager.TYPE_ALARM,
					tmpuri);
			break;
		case 2:
			RingtoneManager.setActualDefaultRingtoneUri(mActivity, RingtoneManager.TYPE_NOTIFICATION,
					tmpuri);
			break;
		default:
			break;
		}
		Toast.makeText(mActivity, "已设置铃音为手机铃声", Toast.LENGTH_SHORT).show();
	}
}
