/*
 * Provides an image button that opens a RecommendedView of ads in its own window over the host
 * Activity, and draws a "new" badge while newCount is positive. Construction loads the default and
 * badge drawables, creates a main-thread handler and registers a message listener with the
 * JalvaTia singleton. refresh posts a count updater through that handler, and runs whenever the
 * window becomes visible. A click checks the API level and the app's switch status, then adds the
 * window, sized from the app info, and loads the ad into it. Detaching the button, or a zero
 * switch status on click, removes and destroys the window.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jalvatia.AppInfo;
import com.jalvatia.JalvaTia;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.AdListener;
import com.jalvatia.request.RecommendedRequest;
import com.jalvatia.util.Logger;

/**
 * 推荐按钮控件
 *
 */
public class RecommendedButton extends ImageButton implements View.OnClickListener{

	private RecommendedView recommendedView;
	AdListener adListener;
	JalvaTia jalvaTia;
	/**
	 * Count of new items; the badge is drawn only while it is above 0, and a successful click
	 * resets it.
	 */
	int newCount = 0;
	private Handler handler = null;
	/**
	 * True once the app supplies its own image, through an XML src or any setImage call; while it
	 * is false, the first layout installs the bundled drawable.
	 */
	private boolean customImage = false;
	private boolean showBadge = true;
	private Rect badgeRect = null;
	/**
	 * Badge height in pixels, set on each layout; the badge is drawn twice as wide as it is tall.
	 */
	private int badgeSize = 0;
	private Drawable buttonDrawable = null;
	private Bitmap badgeBitmap = null;
	private Paint paint = null;
	private DisplayMetrics displayMetrics = null;
	private Context context = null;
	/**
	 * Timeout in milliseconds, 10000 by default; setTimeout ignores negative values and accepts
	 * zero.
	 */
	long timeout = 10000L;
	
	public RecommendedButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initialize(context);
		customImage = hasCustomSrc(attrs);
	}

	public RecommendedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initialize(context);
		customImage = hasCustomSrc(attrs);
	}

	public RecommendedButton(Context context) {
		super(context);
		this.initialize(context);
	}
	
	/**
	 * Converts density-independent pixels using the metrics read in initialize: 50 dp at density
	 * 2.0 gives 100 pixels.
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, displayMetrics);
	}

	/**
	 * Adds recommendedView to the Activity's window manager, centred and transparent, and sized
	 * from the full display rather than the content area. Nothing happens for a non-Activity
	 * context or an Activity that is finishing.
	 */
	private void showRecommendedView() {
		if (getContext() instanceof Activity) {
			Activity activity = (Activity) getContext();
			if (!activity.isFinishing() && activity != null) {
				WindowManager windowManager = activity
						.getWindowManager();
				DisplayMetrics metrics = new DisplayMetrics();
				windowManager.getDefaultDisplay().getMetrics(
						metrics);
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.type = 2;
				params.flags = (0x8 | params.flags);
				params.gravity = Gravity.CENTER;
				params.format = PixelFormat.TRANSPARENT;

				AppInfo appInfo = jalvaTia.getAppInfo();
				// Uses the app info's size ratio when the app info loaded without error, else 0.9;
				// at 0.9 a 720x1280 display gives a 648x1152 window.
				double scaleValue = 0.9;
				if (appInfo != null && !appInfo.hasError()) {
					scaleValue = appInfo.getSizetpl();
				}
				params.width = (int) (metrics.widthPixels * scaleValue);
				params.height = (int) (metrics.heightPixels * scaleValue);
				// An attached view is removed first, so it is added again with the new params, as
				// after a rotation.
				if (recommendedView != null
						&& recommendedView.getParent() != null) {
					windowManager.removeView(recommendedView);
				}
				try {
					windowManager.addView(recommendedView,
							params);
				} catch (Error error) {

				} catch (Exception exception) {
					
				}
				
			}
		}
	}

	/**
	 * Scales a 50 dp badge by the button's size relative to 90 dp and keeps the smaller result of
	 * the two axes. At density 2.0 a 180x360 button gives factors 1.0 and 2.0, hence 100 and 200,
	 * so badgeSize is 100. Non-positive sizes are treated as 90 pixels.
	 */
	private void updateBadgeSize(int width, int height) {
		if (height <= 0) {
			height = 90;
		}
		if (width <= 0) {
			width = 90;
		}

		float f1 = (float) width / dpToPx(90);
		float f2 = (float) height / dpToPx(90);

		int i = (int) (dpToPx(50) * f1);
		int j = (int) (dpToPx(50) * f2);

		badgeSize = (i < j ? i : j);
		// The overridden setImageDrawable sets customImage, so this branch runs at most once, on
		// the first layout of a button that has no image of its own.
		if (!customImage) {
			setScaleType(ImageView.ScaleType.FIT_CENTER);
			setBackgroundColor(0);
			setImageDrawable(this.buttonDrawable);
		}
	}

	private void initialize(Context context) {
		this.context = context;
		// The handler is bound to the main looper, so refresh can post UI work from any thread.
		handler = new Handler(context.getMainLooper());
		paint = new Paint();
		displayMetrics = context.getResources().getDisplayMetrics();

		this.setOnClickListener(this);
		// Padding is in raw pixels, not dp.
		this.setPadding(0, 10, 10, 0);

		int recommendedResourceId = context.getResources().getIdentifier(
				"jalvatia_recommended", "drawable", context.getPackageName());
		// A missing drawable is only printed as a stack trace, and buttonDrawable stays null.
		if (recommendedResourceId != 0){
			buttonDrawable = context.getResources().getDrawable(
					recommendedResourceId);
		} else {
			try {
				throw new Exception("the RecommendedView button  resource 'jalvatia_recommended.png' cannot be found,make sure you have copy the res file from JalvaTia SDK zip file to your project.");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		int badgeResourceId = context.getResources().getIdentifier(
				"jalvatia_icon_new", "drawable", context.getPackageName());
		// The badge resource is cast to BitmapDrawable; if the resource is missing, badgeBitmap
		// stays null and onDraw never draws a badge.
		if (badgeResourceId != 0){
		BitmapDrawable badgeDrawable = (BitmapDrawable) context.getResources()
				.getDrawable(badgeResourceId);
		badgeBitmap = badgeDrawable.getBitmap();
		} else {
			try {
				throw new Exception("the RecommendedView button resource 'jalvatia_icon_new.png' cannot be found,make sure you have copy the res file from JalvaTia SDK zip file to your project.");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		jalvaTia = JalvaTia.getInstance();
		// Registers this button as JalvaTia's message listener, replacing the listener of any
		// earlier instance.
		jalvaTia.setMsgListener(new ButtonUpdateListener(RecommendedButton.this));
	}

	private static void logDebug(String msg) {
		Logger.d("RecommendedButton", msg);
	}

	/**
	 * Reports whether the XML sets android:src to something other than the platform's btn_default
	 * or btn_default_small. When src is absent, getResourceId returns the btn_default fallback, so
	 * the result is false.
	 */
	private boolean hasCustomSrc(AttributeSet attrs) {
		boolean bool = false;
		if (attrs != null) {
			int[] attrIds = new int[1];
			attrIds[0] = android.R.attr.src;
			TypedArray typedArray = getResources().obtainAttributes(
					attrs, attrIds);
			if (typedArray != null) {
				
				try {
					logDebug("TypedArray length=====> "
							+ typedArray.length());
					if (typedArray.length() != 0) {
						int btnId = typedArray.getResourceId(0,
								android.R.drawable.btn_default);
						if ((btnId != android.R.drawable.btn_default)
								&& (btnId != android.R.drawable.btn_default_small)) {
							bool = true;
						}
					}
					
				} finally {
					// Recycled in finally so that the array is released even if reading it fails.
					typedArray.recycle();
				}
			}
		}

		return bool;
	}

	/**
	 * Posts a ButtonCountUpdater to the main-thread handler.
	 */
	final void refresh() {
		handler.post(new ButtonCountUpdater(RecommendedButton.this));
	}

	/**
	 * Removes the window only when it is attached, then destroys and clears recommendedView so
	 * that the next click creates a new one.
	 */
	public void destroy() {
		if (recommendedView != null) {
			if (getContext() instanceof Activity) {
				WindowManager windowManager = ((Activity) getContext())
						.getWindowManager();
				if (recommendedView.getParent() != null) {
					windowManager.removeView(recommendedView);
				}
			}
			recommendedView.destroy();
			recommendedView = null;
		}
	}

	@Override
	public void onClick(View view) {
		if (Build.VERSION.SDK_INT < 10) {
			if (adListener != null) {
				handler.post(new ButtonFailRunnable(RecommendedButton.this));
			}
			return;
		}
		AppInfo appInfo = jalvaTia.getAppInfo();
		if (appInfo != null && appInfo.getSwitchStatus() != 0) {
			setEnabled(false);
			if (appInfo.getNewcon() > 0) {
				appInfo.setNewcon(0);
				newCount = 0;
				invalidate();
			}
			long startTime = System.currentTimeMillis();
			RecommendedRequest request = new RecommendedRequest();
			if (recommendedView == null) {
				recommendedView = new RecommendedView(context);
			}
			showRecommendedView();
			this.recommendedView.setAdListener(new ButtonAdListener(
					RecommendedButton.this, startTime));
			this.recommendedView.loadAd(request);
		} else {
			if (adListener != null) {
				adListener.onFailedToReceiveAd(new PBException(-600));
			}
			this.destroy();
			return;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only a view that already has children is added again, so its window is resized for the
		// new display size.
		if (this.recommendedView != null
				&& this.recommendedView.getChildCount() > 0) {
			showRecommendedView();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Destroying on detach removes the separate window once the button leaves its own window.
		destroy();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int j = getWidth();
		// The badge sits in the top-right corner, 2*badgeSize wide and badgeSize tall: a
		// 300-pixel-wide button with badgeSize 100 gets (100, 0, 300, 100), and the whole bitmap
		// is stretched into that rectangle.
		badgeRect = new Rect(j - 2 * badgeSize, 0, j, badgeSize);
		if (showBadge && badgeBitmap != null && badgeRect != null && canvas != null && (!badgeBitmap.isRecycled()) && this.newCount > 0) {
			Rect srcRect = new Rect(0, 0, badgeBitmap.getWidth(),
					badgeBitmap.getHeight());
			canvas.drawBitmap(badgeBitmap, srcRect, badgeRect, paint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		updateBadgeSize(right - left, bottom - top);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE){
			refresh();
		}
	}

	public void setAdListener(AdListener listener) {
		this.adListener = listener;
	}

	/**
	 * Each image setter marks the image as custom, so updateBadgeSize will not replace it.
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		customImage = true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		customImage = true;
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		customImage = true;
	}

	@Override
	public void setImageState(int[] state, boolean merge) {
		super.setImageState(state, merge);
		customImage = true;
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		customImage = true;
	}

	
	public void setTimeout(long timeout) {
		if (timeout >= 0) {
			this.timeout = timeout;
		}
	}

}
