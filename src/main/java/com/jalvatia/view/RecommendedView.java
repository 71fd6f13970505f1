/*
 * FrameLayout that fetches an HTML ad page through the JalvaTia singleton and shows it in a
 * WebView centred over a ProgressBar. loadAd builds the web view first, then sends a GET request.
 * The result returns through ViewRequestListener and this view's handler, either to showHtml or to
 * a failure callback followed by postLoadTask. The web view is sized as a fraction, sizetpl, of
 * the content area or the display. destroy removes the children, hides the view and reports a
 * dismissal, and a configuration change calls it whenever a web view exists.
 */
package com.jalvatia.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jalvatia.AppInfo;
import com.jalvatia.JalvaTia;
import com.jalvatia.listener.AdListener;
import com.jalvatia.request.RecommendedRequest;
import com.jalvatia.util.Logger;

/**
 * FrameLayout containing a Recommended ad. This should be instantiated in your regular
 * layout XML's.
 */
public class RecommendedView extends FrameLayout {

	/**
	 * Singleton that supplies both the app info used for sizing and the request used by loadAd.
	 */
	private JalvaTia jalvaTia;
	Context context;
	/**
	 * Bound to the Looper of the thread that builds the view, so the runnables posted by the
	 * request listeners run on that thread.
	 */
	Handler handler = new Handler();
	WebView webView;
	ProgressBar progressBar;
	/**
	 * Stays null until setAdListener; every use in this class checks it first.
	 */
	AdListener adListener;

	public RecommendedView(Context context) {
		super(context);
		init(context);
	}

	public RecommendedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	private void init(Context context) {
		jalvaTia = JalvaTia.getInstance();
		this.context = context;
		adListener = null;

		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		// Colour 0 is fully transparent ARGB, so only the web content shows.
		setBackgroundColor(0);
	}

	@SuppressWarnings("deprecation")
	private void setDefaultZoomForDensity(WebSettings settings) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();

		// Densities not listed here, such as xxhigh, fall to MEDIUM, while high and xhigh both use
		// FAR.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			break;
		case DisplayMetrics.DENSITY_HIGH:
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			break;
		default:
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	void showHtml(String html) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}

		// webView is null after destroy, so a later call rebuilds it, together with a new progress
		// bar.
		if (webView == null) {
			createWebView();
		}

		// The base URL lets relative links in the HTML resolve against it. onPresentScreen fires
		// before the view is made visible.
		webView.loadDataWithBaseURL("http://api.example/mrg/", html, "text/html",
				"utf-8", "");
		if (adListener != null) {
			adListener.onPresentScreen();
		}
		setVisibility(View.VISIBLE);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void createWebView() {
		webView = new WebView(context);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		setDefaultZoomForDensity(webSettings);
		webView.setBackgroundColor(0);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setScrollbarFadingEnabled(true);
		webView.setWebViewClient(new RecommendedWebClient(this));

		if (progressBar == null) {
			progressBar = new ProgressBar(context);
		}

		// Clearing all children first means repeated loadAd calls replace the old web view instead
		// of stacking another one. The progress bar is added after the web view, so it draws on
		// top.
		removeAllViews();
		layoutWebView();
		layoutProgressBar();
		addView(webView);
		addView(progressBar);

		setVisibility(View.VISIBLE);
		
		progressBar.setOnClickListener(new ViewProgressClickListener(this));
	}

	private void layoutWebView() {
		int[] wh = computeAdSize();
		LayoutParams lp = new LayoutParams(wh[0], wh[1]);

		Logger.d("RecommendedView", "width,height:" + wh[0] + "," + wh[1]);

		lp.gravity = Gravity.CENTER;
		webView.setLayoutParams(lp);
		webView.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses sizeTpl, default 0.9, unless app info is present and error-free. For example, a
	 * 1080x1920 content view gives 972x1728, and the int cast truncates any fraction.
	 */
	private int[] computeAdSize() {
		AppInfo appInfo = jalvaTia.getAppInfo();

		double sizeTpl = 0.9;
		if(!(appInfo == null || appInfo.hasError())){
			sizeTpl = appInfo.getSizetpl();
		}

		int width = 0;
		int height = 0;

		if (context instanceof Activity) {
			Window window = ((Activity) context).getWindow();

			View v = window.findViewById(Window.ID_ANDROID_CONTENT);
			// The content view reports 0x0 before layout, which triggers the display-size fallback
			// below.
			width = (int) (v.getWidth() * sizeTpl);
			height = (int) (v.getHeight() * sizeTpl);
		}
		// not laid out yet (or no Activity): the display's size
		if (width == 0 || height == 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();

			width = (int) (dm.widthPixels * sizeTpl);
			height = (int) (dm.heightPixels * sizeTpl);
		}

		return new int[] { width, height };
	}

	private void layoutProgressBar() {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(lp);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 销毁广告 。
	 */
	public void destroy() {
		// Children are removed before the WebView is destroyed. Both references are then cleared,
		// so the next createWebView starts fresh.
		removeAllViews();
		
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		
		if (progressBar != null) {
			progressBar = null;
		}
		
		setVisibility(View.GONE);
		
		// onDismissScreen fires on every call, even when the view was already torn down.
		if (adListener != null) {
			adListener.onDismissScreen();
		}
	}

	/**
	 * 拉取广告
	 * @param request，相关属性设置
	 */
	public void loadAd(RecommendedRequest request) {
		// Below API 10 no request is made; the failure is posted rather than called directly, and
		// only when a listener is set.
		if (Build.VERSION.SDK_INT < 10) {
			if (adListener != null) {
				handler.post(new ViewFailRunnable(this));
			}

			return;
		}

		jalvaTia.getAppInfo();

		// The web view and its visible progress bar are built before the request, so the spinner
		// shows while the request is under way.
		createWebView();

		jalvaTia.request(request, "GET",
				new ViewRequestListener(this));
	}

	/**
	 * 设置广告回调接口
	 * @param adListener
	 */
	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Logger.d("RecommendedView", "onConfigurationChanged");
		if (webView != null) {
			destroy();
		}
	}

	/**
	 * Called after a failed or empty response by ViewErrorRunnable and ViewReturnRunnable, and
	 * posts a RecommendedLoadTask to this view's handler.
	 */
	final void postLoadTask() {
		handler.post(new RecommendedLoadTask(this));
	}
}
