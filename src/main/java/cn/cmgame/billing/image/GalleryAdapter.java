/*
 * Supplies fixed-size image views to a Gallery from a list of bitmaps set through setBitmaps. It
 * shows a default icon resource when the list is missing or empty, or when an entry is null or
 * recycled. A view passed back for reuse is cast to ImageView and refilled instead of rebuilt.
 */
package cn.cmgame.billing.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.cmgame.sdk.util.ResourceUtil;

import java.util.List;

public final class GalleryAdapter extends BaseAdapter {

	private Context context;

	private List bitmaps;

	private int itemWidth;
	private int itemHeight;

	public GalleryAdapter(Context context, int itemWidth, int itemHeight) {
		this.context = context;
		this.itemHeight = itemHeight;
		this.itemWidth = itemWidth;
	}

	/**
	 * 注入位图集
	 */
	public final void setBitmaps(List bitmaps) {
		this.bitmaps = bitmaps;
	}

	/** 获取容器数量 */
	public final int getCount() {
		// There is no null check here, so setBitmaps must be called before the gallery asks for a
		// count.
		return this.bitmaps.size();
	}

	/** 获取对象 */
	public final Object getItem(int position) {
		// A position outside the list gives null instead of throwing.
		if (bitmaps != null && position >= 0 && position < bitmaps.size()) {
			return bitmaps.get(position);
		}
		return null;
	}

	/** 获取ID */
	public final long getItemId(int position) {
		// -1 marks a position outside the list.
		if (bitmaps != null && position >= 0 && position < bitmaps.size()) {
			return position;
		}
		return -1l;
	}

	/** 容器填充 */
	public final View getView(int position, View contentView,
			ViewGroup parent) {
		ImageView imageView = null;
		// Only a new view gets layout params, scale type and the initial icon. A reused view keeps
		// the ones it already has.
		if (contentView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth,
					itemHeight));
			Drawable d = ResourceUtil.getDrawable("generic_gamelist_defaulticon");
			imageView.setImageDrawable(d);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			imageView = (ImageView) contentView;
		}
		if (bitmaps != null && bitmaps.size() > 0) {
			// Each entry must be a Bitmap and the position must fall inside the list, or this cast
			// or lookup throws.
			Bitmap bitmap = (Bitmap) bitmaps.get(position);
			// A recycled or null bitmap shows the default icon.
			if (bitmap != null && !bitmap.isRecycled()) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageDrawable(ResourceUtil.getDrawable("generic_gamelist_defaulticon"));
			}
		} else {
			// With no list, or an empty one, every position shows the default icon.
			Drawable d = ResourceUtil.getDrawable("generic_gamelist_defaulticon");
			imageView.setImageDrawable(d);
		}
		return imageView;
	}

}
