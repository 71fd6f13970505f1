/*
 * Shows a full-screen HTML ad in a WebView centred inside this frame, with a progress spinner and
 * a close button over it. loadAd checks the platform level and the close-button resource, takes
 * the size ratio from the app info, posts a start task to the handler and sends a GET request
 * whose reply goes to a return listener. showContent then loads the returned HTML or hides the
 * view. The ratio and the HTML are kept in fields so that a configuration change can tear down and
 * rebuild the layout. dismiss and destroy release the child views, and both report onDismissScreen
 * to any listener that is set.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalvatia.AppInfo;
import com.jalvatia.JalvaTia;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.AdListener;
import com.jalvatia.request.FullScreenAdRequest;
import com.jalvatia.util.DeviceUtils;
import com.jalvatia.util.Logger;

public class FullScreenAdView extends FrameLayout {
	private JalvaTia jalvaTia = null;
	Context context = null;
	WebView webView = null;
	private ProgressBar progressBar = null;
	private DisplayMetrics displayMetrics = null;
	ImageView closeButton = null;
	private RelativeLayout contentLayout = null;
	/**
	 * Ad size in pixels, recomputed from sizeRatio by each buildLayout call.
	 */
	private int adWidth = 0;
	private int adHeight = 0;
	private String htmlContent = null;
	private AppInfo appInfo = null;
	/**
	 * Fraction of the content area or display that the ad covers; it is 0.9 until loadAd replaces
	 * it with the value from appInfo.getFulltpl().
	 */
	private double sizeRatio = 0.9;
	AdListener adListener = null;
	/**
	 * Drawable id for the close button, resolved once in initialize; 0 means the resource was not
	 * found, and loadAd then fails.
	 */
	private int closeButtonResId = 0;

	/**
	 * Both objects are created during field initialization, before any constructor body runs, and
	 * each holds a reference to this view.
	 */
	View.OnKeyListener keyListener = new FullScreenKeyListener(FullScreenAdView.this);
			
	Handler handler = new FullScreenHandler(FullScreenAdView.this);
	
	public FullScreenAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public FullScreenAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public FullScreenAdView(Context context) {
		super(context);
		initialize(context);
	}

	/**
	 * Builds the view tree: a centred RelativeLayout holding the WebView and the close button,
	 * plus a progress spinner in this frame. It reads sizeRatio and displayMetrics, so initialize
	 * must have run first, since it fills displayMetrics while choosing the close-button name.
	 */
	final void buildLayout() {
		webView = new WebView(context);

		// An Activity context sizes the ad from its content area, so status and title bars are
		// excluded; until that area has been laid out, the display's size is used. With 0.9, a
		// 1080x1920 area gives a 972x1728 ad.
		if (context instanceof Activity) {
			View decorView = ((Activity) context).getWindow().findViewById(
					android.R.id.content);
			adWidth = (int) (decorView.getWidth() * sizeRatio);
			adHeight = (int) (decorView.getHeight() * sizeRatio);
		}
		if (adWidth == 0 || adHeight == 0) {
			displayMetrics = context.getResources().getDisplayMetrics();
			adWidth = (int) (displayMetrics.widthPixels * sizeRatio);
			adHeight = (int) (displayMetrics.heightPixels * sizeRatio);
		}

		// MATCH_PARENT is used only when the ratio yields exactly the display size, as with a
		// ratio of 1 when display metrics were used. With 0.9 on a 1080-pixel-wide display the
		// width is 972, so fixed pixel sizes are used.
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

		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
				fillScreen ? LayoutParams.MATCH_PARENT : adWidth, fillScreen ? LayoutParams.MATCH_PARENT
							: adHeight);
		webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		webView.setLayoutParams(webViewParams);
		// Colour 0 is fully transparent, so the frame behind shows through until the page paints.
		webView.setBackgroundColor(0);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setScrollbarFadingEnabled(false);
		
		FullScreenWebClient client = new FullScreenWebClient(FullScreenAdView.this);
		webView.setWebViewClient(client);
		webView.setOnKeyListener(keyListener);
		webView.setWebChromeClient(new FullScreenChromeClient(FullScreenAdView.this));
		
		WebSettings webSettings = webView.getSettings();
		// The ad HTML runs with JavaScript enabled and plugins turned on.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		
		contentLayout.addView(webView, webViewParams);

		this.addCloseButton();
		// showProgress must run before the click listener is set, since it creates progressBar the
		// first time; after dismiss has cleared the field, a new spinner is made.
		this.showProgress();
		this.setVisibility(View.VISIBLE);
		
		progressBar.setOnClickListener(new FullScreenProgressClickListener(FullScreenAdView.this));
	}

	/**
	 * Runs from every constructor; the close-button lookup also fills displayMetrics as a side
	 * effect, which buildLayout and addCloseButton then read.
	 */
	private void initialize(Context context) {
		jalvaTia = JalvaTia.getInstance();
		this.context = context;

		closeButtonResId = this.context.getResources().getIdentifier(
				getCloseButtonResName(), "drawable",
				this.context.getPackageName());

	}

	/**
	 * Takes the HTML returned for a request. onPresentScreen fires first in every case. Null,
	 * empty or the literal "ad close" then hides the view and also fires onDismissScreen. Any
	 * other value is loaded as UTF-8 text/html under a fixed base URL and the view is shown. The
	 * HTML is stored before these checks so onConfigurationChanged can replay it.
	 */
	void showContent(String htmls) {
		if (adListener != null) {
			adListener.onPresentScreen();
		}
		htmlContent = htmls;

		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(htmls) || htmls.equals("ad close")) {
			this.setVisibility(View.GONE);
			if (adListener != null) {
				adListener.onDismissScreen();
			}
			return;
		}

		// After dismiss the WebView is null, so nothing loads, though the view is still made
		// visible.
		if (webView != null) {
			webView.loadDataWithBaseURL("http://api.adserver.example/mrg/", htmls,
					"text/html", "utf-8", null);
		}

		this.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Chooses the close drawable name from screen density. The medium-density case and 120 dpi map
	 * to the _l variant; the high-density case, 320 dpi and every other density keep the default
	 * name. A device that DeviceUtils reports as a Honeycomb tablet gets the _pad variant whatever
	 * its density.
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
	 * Adds the close button to the top right of the content layout only when the drawable was
	 * found; otherwise an ImageView is created but never attached. The button starts invisible.
	 */
	private void addCloseButton() {
		closeButton = new ImageView(context);
		if (closeButtonResId != 0) {
			closeButton.setImageResource(closeButtonResId);
			// Intrinsic size is divided by density: a 60-pixel drawable at density 2.0 gives a
			// 30-pixel button.
			int buttonWidth = (int)(closeButton.getDrawable().getIntrinsicWidth() / displayMetrics.density);
			int buttonHight = (int)(closeButton.getDrawable().getIntrinsicHeight() / displayMetrics.density);
			
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHight);
			
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			closeButton.setLayoutParams(buttonParams);
			Logger.i("MoreGame", "setOnClickListener");
			closeButton.setOnClickListener(new FullScreenCloseListener(FullScreenAdView.this));
			closeButton.setVisibility(View.INVISIBLE);
			contentLayout.addView(closeButton, buttonParams);
		}
	}

	private void showProgress() {
		if (progressBar == null) {
			progressBar = new ProgressBar(context);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			progressBar.setLayoutParams(params);
			this.addView(progressBar);
		}
		progressBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Clearing htmlContent stops a later configuration change from rebuilding the ad. handler is
	 * set to null, so loadAd must not be called after this.
	 */
	public void destroy() {
		dismiss();
		handler = null;
		htmlContent = null;
	}

	/**
	 * Removes every child and drops the references; this view is hidden only if a WebView existed.
	 * htmlContent is kept, which lets onConfigurationChanged show the same ad again.
	 * onDismissScreen fires on every call when a listener is set, including calls made from
	 * destroy and from a configuration change.
	 */
	public void dismiss() {
		if (contentLayout != null) {
			contentLayout.removeAllViews();
		}
		this.removeAllViews();
		contentLayout = null;
		if (webView != null) {
			webView.setVisibility(View.GONE);
			webView = null;
			this.setVisibility(View.GONE);
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
			progressBar = null;
		}
		if (closeButton != null) {
			closeButton = null;
		}
		if(adListener != null){
		adListener.onDismissScreen();
		}
	}

	/**
	 * Starts a request. Below API level 10, or when the close drawable is missing, it stops and
	 * only tells a listener, if one is set, of the failure. The first case goes through a runnable
	 * posted to the handler; the second calls the listener directly with error code -800.
	 */
	public void loadAd(FullScreenAdRequest request) {
		if(Build.VERSION.SDK_INT < 10){
			if (adListener != null) {
				handler.post(new FullScreenFailRunnable(FullScreenAdView.this));
			}
			return;
		}
		if (closeButtonResId == 0) {//缺少关闭按钮资源
			try {
				throw new Exception(
						"the close button resource cannot be found,make sure you have copy the res file from JalvaTia SDK zip file to your project.");
			} catch (Exception e) {
				if (adListener != null) {
					adListener.onFailedToReceiveAd(new PBException(-800));
				}
				e.printStackTrace();
				return;
			}
		}
		appInfo = jalvaTia.getAppInfo();
		// sizeRatio is replaced before the start task is posted, so any layout built afterwards
		// uses the app's ratio.
		sizeRatio = appInfo.getFulltpl();
		handler.post(new FullScreenStartRunnable(FullScreenAdView.this));
		jalvaTia.request(request, "GET", new FullScreenReturnListener(FullScreenAdView.this));
	}

	/**
	 * On rotation a visible ad is torn down, laid out again and shown from the stored HTML.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		boolean hasContent = ( htmlContent != null );
		boolean viewVisibleYet = ( getVisibility() == View.VISIBLE );
		
		// Both checks are needed. After destroy htmlContent is null, and after an empty or "ad
		// close" reply the view is GONE, so neither case is rebuilt. On a rebuild the listener
		// sees onDismissScreen and then onPresentScreen.
		if ( hasContent && viewVisibleYet ) {
			dismiss();
			buildLayout();
			showContent(htmlContent);
		}
	}
	
	public void setAdListener(AdListener listener) {
		adListener = listener ;
	}
	
	/**
	 * Stops only the WebView's current load; the views and the listener stay in place.
	 */
	public void stop() {
		if (webView != null) {
			webView.stopLoading();
		}
	}
}
