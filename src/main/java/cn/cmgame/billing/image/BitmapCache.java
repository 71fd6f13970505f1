/*
 * Decodes each file in the app's private game_cache directory into a bitmap and maps it by file
 * name with the .png suffix removed. The constructor fixes the directory, and loadBitmaps reads it
 * again on every call.
 */
package cn.cmgame.billing.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class BitmapCache {

	private File cacheDir;

	/**
	 * 获取缓冲图片路径
	 */
	public BitmapCache(Context context) {
		cacheDir = context.getFileStreamPath("game_cache");
	}

	/**
	 * 读取PNG图片到HashMap
	 */
	public final Map loadBitmaps() {
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		Map map = null;

		// 读取图片到HASHMAP中，注意消除PNG后缀。
		if (cacheDir.exists()) {
			map = new HashMap();
			try {
				for (int i = 0; i < cacheDir.listFiles().length; i++) {
					File f = cacheDir.listFiles()[i];
					// Each pass closes its own streams; the finally block closes them on an error.
					fis = new FileInputStream(f);
					bis = new BufferedInputStream(fis);
					// A file that cannot be decoded is still put in the map, with a null value.
					Bitmap bitmap = BitmapFactory.decodeStream(bis);
					bis.close();
					// The replace removes ".png" anywhere in the name, so "x.png.bak" becomes
					// "x.bak". A later file with the same trimmed name overwrites an earlier one.
					String name = f.getName().replace(".png", "").trim();
					map.put(name, bitmap);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return map;
	}
}
