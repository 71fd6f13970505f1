/*
 * Loads a bitmap from the app's assets and scales it by the billing scale factor when the holder
 * is built. The holder also records the offset where a painter last drew it. appContext must be
 * set before loading. After recycle the bitmap is gone, so the size getters throw.
 */
package cn.cmgame.billing.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.cmgame.billing.flow.BillingManager;

import java.io.IOException;
import java.io.InputStream;

public final class ImageHolder {

	private Bitmap bitmap;
	private int offsetX;
	private int offsetY;

	private ImageHolder(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int hight = bitmap.getHeight();
		// For example, 200x100 at scale 1.5 gives 300x150, and the int cast truncates any
		// fraction.
		int r_w = (int) (width * BillingManager.getScale());
		int r_h = (int) (hight * BillingManager.getScale());

		// If either scaled side rounds to 0 or below, for example at scale 0, the original bitmap
		// is kept unscaled.
		if (r_h > 0 && r_w > 0)
			this.bitmap = Bitmap.createScaledBitmap(bitmap, r_w, r_h, true);
		else {
			this.bitmap = bitmap;
		}
	}

	public static ImageHolder loadAsset(String name) throws IOException {
		String str = name;

		// A leading slash is removed because asset paths are relative: "/img/a.png" opens
		// "img/a.png".
		if (name.startsWith("/")) {
			str = name.substring(1, name.length());
		}
		// appContext must be set before loading, or this throws a NullPointerException.
		InputStream is = appContext.getAssets().open(str);
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		is.close();

		// An asset that does not decode as an image gives null instead of a holder.
		if (bitmap != null) {
			return new ImageHolder(bitmap);
		}
		return null;
	}

	public static Context appContext = null;

	public final void recycle() {
		if ((bitmap != null) && (!bitmap.isRecycled())) {
			bitmap.recycle();
			bitmap = null;
		}
		// bitmap ends up null on every path, so a second call does nothing.
		bitmap = null;
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public final void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public final int getWidth() {
		// Width and height are those of the scaled bitmap.
		return bitmap.getWidth();
	}

	public final int getHeight() {
		return bitmap.getHeight();
	}

	public final int getOffsetX() {
		return offsetX;
	}

	public final int getOffsetY() {
		return offsetY;
	}
}
