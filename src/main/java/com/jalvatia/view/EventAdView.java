/*
 * Hosts one event ad at a time, either as HTML in a WebView or as a Google AdMob banner. loadAd
 * posts the request through the shared JalvaTia instance and hands the reply to
 * EventAdReturnListener. showWebAd then builds the WebView, notifies the listener and posts a task
 * that calls dismiss later. dismiss cancels that task, removes the WebView and hides this view;
 * the handler, key listener and web clients all get this view so they can call back into it.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.jalvatia.JalvaTia;
import com.jalvatia.listener.AdListener;
import com.jalvatia.data.AdResponse;
import com.jalvatia.request.EventAdRequest;
import com.jalvatia.util.DeviceUtils;

public class EventAdView extends RelativeLayout {

	private JalvaTia jalvaTia = null;

	Context context = null;
	WebView webView = null;
	AdListener adListener = null;
	AdView adMobView = null;

	/**
	 * Pending auto-hide task posted by showWebAd; it is non-null only while a dismissal is
	 * scheduled.
	 */
	Runnable dismissTask = null;
	private boolean showing = false;

	public EventAdView(Context context) {
		super(context);
		initView(context);
	}

	public EventAdView(Context context, AttributeSet set) {
		super(context, set);
		initView(context);
	}

	public EventAdView(Context context, AttributeSet set, int style) {
		super(context, set, style);
		initView(context);
	}

	/**
	 * Field initializers run before each constructor body, so handler and keyListener exist before
	 * initView and before any ad call.
	 */
	Handler handler = new EventAdHandler(this);
	
	final void dismiss(){
		// Cancelling first keeps an earlier auto-hide from firing after a manual dismiss.
		if (dismissTask != null) {
			handler.removeCallbacks(dismissTask);
			dismissTask = null;
		}
		
		if(webView != null){
			webView.setVisibility(GONE);
			removeView(webView);
			webView = null;
		}
		showing = false;
		setVisibility(GONE);
		if(adListener != null)
			adListener.onDismissScreen();
	}
	
	void loadAdMob(int delay) {
		// Reflection checks that the AdMob classes are on the classpath before any AdView is
		// touched; without them the method only logs and returns.
		try{
			Class.forName("com.google.ads.AdView");
		} catch (ClassNotFoundException e){
			Log.e("EventAdView", "Google AdMob jar is not in project dependency,make sure you have put it in.");
			return;
		}
		
		// The AdView constructor takes an Activity, so nothing is shown for any other kind of
		// context.
		if (context instanceof Activity) {
			removeAllViews();
			// Tablets get the leaderboard size; other devices get the standard banner.
			if(DeviceUtils.isTabletDevice(context))
				adMobView = new AdView((Activity) context, AdSize.IAB_LEADERBOARD, JalvaTia.getInstance().getAdMobID());
			else
				adMobView = new AdView((Activity) context, AdSize.BANNER, JalvaTia.getInstance().getAdMobID());
			addView(adMobView);
			setVisibility(VISIBLE);
			
			AdRequest request = new AdRequest();
			adMobView.setAdListener(new GoogleAdListener(this, delay));
			adMobView.loadAd(request);
		}
	}
	
	
	private void initView(Context ctx) {
		jalvaTia = JalvaTia.getInstance();
		this.context = ctx;
		setPadding(0, 0, 0, 0);
		MarginLayoutParams margins = new MarginLayoutParams(0, 0);
		margins.setMargins(0, 0, 0, 0);
		LayoutParams lp = new LayoutParams(margins);
		lp.setMargins(0, 0, 0, 0);
		lp.addRule(CENTER_IN_PARENT);
		setLayoutParams(lp);
	}

	void showWebAd(AdResponse response) {
		// A full-screen flag of 1 wins over any size. Otherwise a size such as "300x250" becomes
		// 300 by 250 pixel layout params, and an empty size wraps content.
		boolean isFullScreen = response.isFullscr() == 1;

		webView = new WebView(context);
		String size = response.getSize();
		LayoutParams lp = null;
		
		if(isFullScreen){
			lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}
		else if (!TextUtils.isEmpty(size)) {
			String[] sz = size.split("x");
			int width = Integer.parseInt(sz[0]);
			int height = Integer.parseInt(sz[1]);
			lp = new LayoutParams(width, height);
		} else {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		lp.addRule(CENTER_IN_PARENT);
		lp.setMargins(0, 0, 0, 0);
		webView.setLayoutParams(lp);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setScrollbarFadingEnabled(false);
		EventAdWebClient webViewClient = new EventAdWebClient(this);
		webView.setWebViewClient(webViewClient);
		webView.setOnKeyListener(keyListener);
		webView.setWebChromeClient(new EventAdChromeClient(this));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);

		// Only the body of the first data element is loaded, with the domain as base URL so
		// relative links inside the HTML resolve against it.
		webView.loadDataWithBaseURL(response.getDomain(), response.getDatas()[0].getBody(), "text/html",
				"utf-8", null);
		addView(webView,lp);
		setVisibility(VISIBLE);
		showing = true;
		if (adListener != null)
			adListener.onPresentScreen();

		// hide the ad again after the server's request interval
		dismissTask = new EventAdDismissRunnable(this);
		// The interval is in seconds; for example, 30 schedules dismiss 30000 ms later.
		handler.postDelayed(dismissTask, response.getCtrl().getReqInterval() * 1000);
	}

	/**
	 * Tears the view down through dismiss, then notifies the listener.
	 */
	public void destroy() {
		dismiss();
		if(adListener != null)
			adListener.onDismissScreen();
	}

	public boolean isShowing() {
		return showing;
	}

	public void loadAd(EventAdRequest request) {
		// Below API level 10 no request is sent; a no-fill runnable is posted only when a listener
		// is set.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
			if(adListener != null)
				handler.post(new EventAdNoFillRunnable(this));
			return;
		}
		jalvaTia.request(request, "POST",
				new EventAdReturnListener(this));
	}

	public void setAdListener(AdListener listener) {
		this.adListener = listener;
	}

	public void stop() {
		// Only stops the page load; the view stays visible and the dismiss task stays scheduled.
		if (webView != null)
			webView.stopLoading();
	}

	/**
	 * Created with the view's other fields, before initView, and attached to each WebView in
	 * showWebAd.
	 */
	OnKeyListener keyListener = new EventAdKeyListener(this);
}
