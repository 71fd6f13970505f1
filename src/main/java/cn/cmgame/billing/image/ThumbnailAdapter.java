/*
 * Supplies square thumbnail views to a list or grid from a bitmap list set through setBitmaps.
 * Each image sits on a fixed background color with padding that depends on its position.
 */
package cn.cmgame.billing.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public final class ThumbnailAdapter extends BaseAdapter {

	private Context context;

	private List bitmaps;

	private int thumbSize;

	public ThumbnailAdapter(Context context, int thumbSize) {
		this.context = context;
		this.thumbSize = thumbSize;
	}

	/**
	 * 注入位图集
	 */
	public final void setBitmaps(List bitmaps) {
		this.bitmaps = bitmaps;
	}

	/** 获取容器数量 */
	public final int getCount() {
		// A list that was never set counts as empty.
		return bitmaps != null ? bitmaps.size() : 0;
	}

	/** 获取对象 */
	public final Object getItem(int position) {
		// The item returned is the position itself, not the bitmap.
		return position;
	}

	/** 获取ID */
	public final long getItemId(int position) {
		return position;
	}

	/** 容器填充 */
	public final View getView(int position, View contentView,
			ViewGroup parent) {
		ImageView imageView = null;
		// Only a new view gets the square size and FIT_XY scaling. A reused view is cast back and
		// refilled.
		if (contentView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(thumbSize,
					thumbSize));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			imageView = (ImageView) contentView;
		}
		if (bitmaps != null && bitmaps.size() > 0) {
			Bitmap bitmap = (Bitmap) bitmaps.get(position);
			// A null or recycled entry leaves the image the view already had, which for a reused
			// view is an earlier item's.
			if (bitmap != null && !bitmap.isRecycled()) {
				imageView.setImageBitmap(bitmap);
			}
		}
		// The padding below lets this background show around the image as a border.
		imageView.setBackgroundColor(Color.parseColor("#66CD00"));
		// Positions 0-2 and 4-6 leave the right side unpadded, while 3 and 7 pad all around.
		// Positions 4-7 have no top padding. Position 8 and above keep the view's existing
		// padding.
		if (position < 3) {
			imageView.setPadding(2, 2, 0, 2);
		} else if (position == 3) {
			imageView.setPadding(2, 2, 2, 2);
		} else if (position >= 4 && position < 7) {
			imageView.setPadding(2, 0, 0, 2);
		} else if (position == 7) {
			imageView.setPadding(2, 0, 2, 2);
		}
		return imageView;
	}
}
