package cn.cmgame.billing.http;

import android.graphics.Bitmap;

/** Hands a downloaded image, or the failure, to the request on the main thread. */
class BitmapTask implements Runnable {
	private final BitmapRequest request;
	private final Bitmap bitmap;
	private final String error;

	BitmapTask(BitmapRequest request, Bitmap bitmap, String error) {
		this.request = request;
		this.bitmap = bitmap;
		this.error = error;
	}

	@Override
	public void run() {
		// A non-null error wins, so onSuccess only ever gets the bitmap when error is null.
		if (error != null) {
			request.onError(error);
		} else {
			request.onSuccess(bitmap);
		}
	}
}
