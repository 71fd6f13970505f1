/*
 * An AsyncTask started by MusicDownLoadUtil.connect that downloads one URL into util.MusicPath.
 * The background loop copies the stream 128 bytes at a time while util.goon stays true. It
 * publishes a percentage to the dialog and broadcasts page, position, progress and name at most
 * once every 3 seconds. onPostExecute broadcasts 100%, adds util.rewardCount to the reward
 * database and can apply the file as the ringtone. A null result means failure or cancellation.
 */
package com.example.fishjoycmomp.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.example.fishjoycmomp.Constants;
import com.example.fishjoycmomp.FishJoyCMOMP;
import com.example.fishjoycmomp.listview.Model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class PageTask extends AsyncTask<String, Integer, String> {

	final MusicDownLoadUtil util;
	ProgressDialog pdialog;

	public PageTask(MusicDownLoadUtil util, Context context) {
		super();
		this.util = util;
		pdialog = new ProgressDialog(context, 0);
		// The cancel button calls util.cancelDownLoad, which clears goon and cancels this task.
		pdialog.setButton("取消", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				util.cancelDownLoad();
				dialog.cancel();
			}
		});

		pdialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		pdialog.setCancelable(true);
		pdialog.setMax(100);
		pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		// 在任务线程中执行，下载给定链接的音乐。
		try {
			HttpGet get = new HttpGet(params[0]);

			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();

			// HttpEntity reports a negative length when the size is unknown, and then the loop
			// sends no progress or broadcasts.
			long length = entity.getContentLength();

			InputStream stream = entity.getContent();

			File file = new File(util.MusicPath);
			// The file is opened before the null check, so a null stream still creates it and the
			// path is returned as a success.
			FileOutputStream output = new FileOutputStream(file);
			if (stream != null) {

				((Model) FishJoyCMOMP.list.get(util.tab.position)).setShowProgress(true);
				// Sent after the list row has been marked to show progress.
				Message msg = new Message();
				msg.what = 200;
				Constants.mainHandler.sendMessage(msg);
				int len = 0;
				long time = System.currentTimeMillis();
				do {
					byte[] buf = new byte[128];
					int bytes = stream.read(buf);

					if (bytes == -1) {
						break;
					}else if(util.goon){
						output.write(buf, 0, bytes);
						len = len + bytes;
					}else{
						// Cancel returns early; null tells onPostExecute that nothing was
						// downloaded.
						return null;
					}
					// For example, 5000 of 20000 bytes gives 0.25 * 100 = 25. The float cast keeps
					// the division from truncating to 0.
					if (length > 0) {
						// 计算百分比。
						int progress = (int) (((float) len / length) * 100);
						// 更新进度条数值。
						publishProgress(progress);
						// Broadcasts at most once per 3000 ms.
						if(System.currentTimeMillis() - time >= 3000)
						{
							time = System.currentTimeMillis();
							int page = util.tab.page;
							int position = util.tab.position;
							Intent intent = new Intent("org.cocos2dx.fishgame.updata");
							Bundle bundle = new Bundle();
							bundle.putInt("page", page);
							bundle.putInt("position", position);
							// Also updates the value that cancelDownLoad checks to decide whether
							// to delete the file.
							util.tab.currentProgress = (int) (((float) len / length) * 100);
							bundle.putInt("currentProgress", util.tab.currentProgress);
							bundle.putString("musicName", util.musicName);
							intent.putExtras(bundle);
							Constants.setText(util.musicName + "---->" + (int) (((float) len / length) * 100));
							Constants.context.sendBroadcast(intent);
						}
					}
				} while (true);
				stream.close();
			}
			output.close();
			// Returning the path is what onPostExecute treats as success.
			return util.MusicPath;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onCancelled() {
		// After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a cancelled
		// download earns no reward and sends no final broadcast.
		super.onCancelled();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// A percentage from 0 to 100, matching setMax(100).
		pdialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		// A failed or stopped download reports nothing and earns no reward.
		if (result == null) {
			Toast.makeText(Constants.context, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent("org.cocos2dx.fishgame.updata");
		Bundle bundle = new Bundle();
		bundle.putInt("page", util.tab.page);
		bundle.putInt("position", util.tab.position);
		// Setting 100 here makes a later cancelDownLoad keep the file.
		util.tab.currentProgress = 100;
		bundle.putInt("currentProgress", util.tab.currentProgress);
		bundle.putString("musicName", util.musicName);
		intent.putExtras(bundle);
		Constants.context.sendBroadcast(intent);
		Utils.rewardDataBase.updataReward(util.rewardCount);
		pdialog.dismiss();
		if (null != util.setVibrateToMobileRing) {
			// Style 0 sets the file as the ringtone; the callback is then cleared so it runs only
			// once.
			util.setVibrateToRing(0);
			util.setVibrateToMobileRing.setVibrateToMobileRing();
			util.setVibrateToMobileRing = null;
		}
		Toast.makeText(Constants.context, "下载成功", Toast.LENGTH_SHORT).show();
		Toast.makeText(Constants.context, "下载路径：" + util.MusicPath, Toast.LENGTH_SHORT).show();
	}

}
