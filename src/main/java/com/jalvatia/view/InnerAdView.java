/*
 * Shows a bundled image ad, chosen by screen orientation, in an ImageView centred in this frame,
 * with a close button at its top right. loadAd builds the layout and then loads the picture. The
 * key and click listeners and the close listener are attached to these views. Any configuration
 * change dismisses the ad without rebuilding it, so loadAd has to be called again to show it.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;

import com.jalvatia.util.DeviceUtils;
import com.jalvatia.util.Logger;

public class InnerAdView extends FrameLayout {
	Context context = null;
	private ImageView imageView = null;
	private DisplayMetrics displayMetrics = null;
	private ImageView closeButton = null;
	private RelativeLayout contentLayout = null;
	private int adWidth = 0;
	private int adHeight = 0;
	/**
	 * Fraction of the content area or display that the image covers; nothing in this class changes
	 * it from 0.9.
	 */
	private double sizeRatio = 0.9;
	private int closeButtonResId = 0;

	View.OnKeyListener keyListener = new InnerAdKeyListener(InnerAdView.this);

	View.OnClickListener clickListener = new InnerAdClickListener(InnerAdView.this);

	public InnerAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public InnerAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public InnerAdView(Context context) {
		super(context);
		initialize(context);
	}

	/**
	 * Sizes the image at sizeRatio of the Activity's content area, or of the display for other
	 * contexts: a 720x1280 display gives 648x1152. In the Activity branch displayMetrics still
	 * holds the value set by initialize, which the fill-screen check and addCloseButton need.
	 */
	private void buildLayout() {
		imageView = new ImageView(context);

		if (context instanceof Activity) {
			View decorView = ((Activity) context).getWindow().findViewById(
					android.R.id.content);
			adWidth = (int) (decorView.getWidth() * sizeRatio);
			adHeight = (int) (decorView.getHeight() * sizeRatio);
		} else {
			displayMetrics = context.getResources().getDisplayMetrics();
			adWidth = (int) (displayMetrics.widthPixels * sizeRatio);
			adHeight = (int) (displayMetrics.heightPixels * sizeRatio);
		}

		// MATCH_PARENT sizing applies only when the computed size equals the display size exactly.
		boolean fillScreen = false;
		if (adWidth == displayMetrics.widthPixels
				&& adHeight == displayMetrics.heightPixels) {
			fillScreen = true;
		}
		contentLayout = new RelativeLayout(context);
		LayoutParams contentParams = new LayoutParams(fillScreen ? LayoutParams.MATCH_PARENT : adWidth,
				fillScreen ? LayoutParams.MATCH_PARENT : adHeight);
		contentParams.gravity = Gravity.CENTER;
		contentLayout.setLayoutParams(contentParams);
		addView(contentLayout);

		RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
				fillScreen ? LayoutParams.MATCH_PARENT : adWidth, fillScreen ? LayoutParams.MATCH_PARENT
							: adHeight);
		
		imageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		imageView.setLayoutParams(imageViewParams);
		imageView.setOnKeyListener(keyListener);
		imageView.setOnClickListener(clickListener);
		contentLayout.addView(imageView, imageViewParams);

		this.addCloseButton();
		this.setVisibility(View.VISIBLE);
	}

	/**
	 * Resolves the close drawable once; the name lookup also fills displayMetrics.
	 */
	private void initialize(Context context) {
		this.context = context;

		closeButtonResId = this.context.getResources().getIdentifier(
				getCloseButtonResName(), "drawable",
				this.context.getPackageName());
	}

	/**
	 * Picks a resource path by orientation, decodes it and shows the view only when a bitmap
	 * results. A missing resource, undecodable data or the absence of an ImageView hides the view
	 * instead.
	 */
	private void loadImage() {
		if (imageView != null) {
			String path = "";
			Configuration con =getResources().getConfiguration();
			if(con.orientation ==Configuration.ORIENTATION_LANDSCAPE ){
				path = "0df03d861a309997e4aeafe67b9e7e94";
			} else {
				path = "3e5d7ab11f06f697d8c930690fa99a45";
			}
			// Class.getResourceAsStream resolves a relative name against this class's package.
			InputStream is = getClass().getResourceAsStream(path);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			if(bitmap != null) {
				imageView.setImageBitmap(bitmap);
				this.setVisibility(View.VISIBLE);
			} else {
				this.setVisibility(View.GONE);
			}
		} else {
			this.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Medium density and 120 dpi use the _l drawable; a device reported as a Honeycomb tablet uses
	 * _pad; all others use the default name.
	 */
	private String getCloseButtonResName() {
		String closeButtonName = "jalvatia_btn_close";
		if (displayMetrics == null) {
			displayMetrics = context.getResources().getDisplayMetrics();
		}
		switch (displayMetrics.densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:
		case 120:
			closeButtonName = "jalvatia_btn_close_l";
			break;
		case DisplayMetrics.DENSITY_HIGH:
		case 320:
			closeButtonName = "jalvatia_btn_close";
			break;

		default:
			break;
		}

		if (DeviceUtils.isHoneycombTablet(context)) {
			closeButtonName = "jalvatia_btn_close_pad";
		}
		return closeButtonName;
	}

	/**
	 * The button is visible from the start; if no drawable was found it is created but not
	 * attached.
	 */
	private void addCloseButton() {
		closeButton = new ImageView(context);
		if (closeButtonResId != 0) {
			closeButton.setImageResource(closeButtonResId);
			// Dividing intrinsic pixels by density shrinks the button: 48 pixels at density 1.5
			// gives 32.
			int buttonWidth = (int)(closeButton.getDrawable().getIntrinsicWidth() / displayMetrics.density);
			int buttonHight = (int)(closeButton.getDrawable().getIntrinsicHeight() / displayMetrics.density);
			
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHight);
			
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			closeButton.setLayoutParams(buttonParams);
			Logger.i("MoreGame", "setOnClickListener");
			closeButton.setOnClickListener(new InnerAdCloseListener(InnerAdView.this));
			closeButton.setVisibility(View.VISIBLE);
			contentLayout.addView(closeButton, buttonParams);
		}
	}

	public void destroy() {
		dismiss();
	}

	/**
	 * Clears all children and references; the view is hidden only if an ImageView existed. No
	 * listener is notified.
	 */
	public void dismiss() {
		if (contentLayout != null) {
			contentLayout.removeAllViews();
		}
		this.removeAllViews();
		contentLayout = null;
		if (imageView != null) {
			imageView.setVisibility(View.GONE);
			imageView = null;
			this.setVisibility(View.GONE);
		}
		if (closeButton != null) {
			closeButton = null;
		}
		
	}

	/**
	 * The order matters: loadImage needs the ImageView that buildLayout creates, and without it
	 * loadImage only hides the view.
	 */
	public void loadAd() {
		this.buildLayout();
		this.loadImage();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Every configuration change, including rotation, removes the ad; the image for the new
		// orientation is not loaded here.
		super.onConfigurationChanged(newConfig);
		this.dismiss();
	}
	
	
}
