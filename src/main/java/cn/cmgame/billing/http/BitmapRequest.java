/*
 * Downloads an image from a path under the billing base URL. execute starts a BitmapThread, whose
 * run fetches and decodes the bytes off the main thread. It then posts a BitmapTask so that
 * onSuccess or onError runs on the main thread.
 */
package cn.cmgame.billing.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * An image download: decoded on its own thread, handed over on the main thread.
 */
public abstract class BitmapRequest {
	public abstract String getPath();

	public String getUrl() {
		return HttpRequest.BASE_URL + getPath();
	}

	public abstract void onSuccess(Bitmap bitmap);

	public abstract void onError(String msg);

	public void execute() {
		new BitmapThread(this).start();
	}

	final void run() {
		Handler main = new Handler(Looper.getMainLooper());
		try {
			byte[] data = HttpRequest.fetch(getUrl(), "GET");
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// BitmapFactory gives null for bytes it cannot decode, and that case is reported
			// through onError rather than onSuccess.
			main.post(new BitmapTask(this, bitmap, bitmap == null ? "not an image: " + getUrl() : null));
		} catch (IOException e) {
			main.post(new BitmapTask(this, null, e.toString()));
		}
	}
}
