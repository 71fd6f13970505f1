/*
 * Shows a banner that refreshes itself, using HTML in a reused WebView or a Google AdMob view.
 * loadAd stores the request and sends it by GET through JalvaTia; the reply reaches showWebAd or
 * loadAdMob, which display it and call scheduleRefresh to post a refresh task and a reload task.
 * When the window is hidden, the screen receiver is unregistered and both tasks are removed. When
 * it becomes visible again, they are reposted with the time left, measured from the request's
 * creation time. destroy cancels the tasks and clears the views until the next loadAd.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.jalvatia.JalvaTia;
import com.jalvatia.listener.AdListener;
import com.jalvatia.model.AdControl;
import com.jalvatia.data.AdResponse;
import com.jalvatia.request.FixedAdRequest;
import com.jalvatia.util.DeviceUtils;
import com.jalvatia.util.Logger;

public class FixedAdView extends RelativeLayout {
	
	private WebView webView;
	 private AdView adMobView;

	/**
	 * Static, so every FixedAdView shares it: a response to one view changes the interval the
	 * others use. Value is in seconds, default 15.
	 */
	static int refreshInterval = 15;

	private JalvaTia jalvaTia ;

	Handler handler = new Handler();
	Context context;
	FixedAdRequest adRequest;
	AdListener adListener;

	private FixedAdReloadRunnable reloadTask;

	private FixedAdRepeatRunnable refreshTask;

	/**
	 * 如果该AdView正在用户视界内显示，则为true；否则为false。
	 */
	boolean showing = false;
	/**
	 * Seconds before the refresh task runs; replaced by the JalvaTia value in loadAd.
	 */
	private int impressInterval = 75;
	/**
	 * Set by destroy and cleared by loadAd.
	 */
	boolean destroyed = false;

	public FixedAdView(Context context) {
		super(context, null);
		init(context);
	}

	public FixedAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	final void scheduleRefresh(int nextReqTime, boolean isReload) {
		// Without a loaded request there is nothing to refresh, so no task is posted.
		if (adRequest == null)
			return;

		// Each runnable is created once and reused; removing it before posting keeps only one
		// pending copy. The isReload flag takes effect only when the reload task is first created.
		if (refreshTask == null) {
			refreshTask = new FixedAdRepeatRunnable(this);
		} else {
			handler.removeCallbacks(refreshTask);
		}
		handler.postDelayed(refreshTask, impressInterval * 1000 );
		if (reloadTask == null) {
			reloadTask = new FixedAdReloadRunnable( this, isReload);
		} else {
			handler.removeCallbacks(reloadTask);
		}
		// Both delays are in seconds; for example, nextReqTime 15 and impressInterval 75 post the
		// reload at 15000 ms and the refresh at 75000 ms.
		handler.postDelayed(reloadTask, nextReqTime * 1000);
	}

	private void init(Context context) {
		jalvaTia = JalvaTia.getInstance();
		this.context = context;
		adListener = null;

		setPadding(0, 0, 0, 0);
		MarginLayoutParams margins = new MarginLayoutParams(0, 0);
		margins.setMargins(0, 0, 0, 0);
		LayoutParams lp = new LayoutParams(margins);
		lp.setMargins(0, 0, 0, 0);
		lp.addRule(CENTER_IN_PARENT);
		setLayoutParams(lp);
	}

	void showWebAd(AdResponse response) {

		String htmlValue = response.getDatas()[0].getBody();

		// An empty body leaves the current views untouched, but the refresh below is still
		// scheduled.
		if (!TextUtils.isEmpty(htmlValue)) {
			// The WebView is reused across refreshes, so it must be removed from this layout
			// before addView attaches it again; a child that still has a parent cannot be added.
			removeAllViews();

			String size = response.getSize();
			LayoutParams lp = null;

			if (!TextUtils.isEmpty(size)) {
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

			// Settings and the web client are applied only when the WebView is first created.
			if (webView == null) {
				webView = new WebView(context);
				webView.setBackgroundColor(Color.TRANSPARENT);
				WebSettings setting = webView.getSettings();
				setting.setJavaScriptEnabled(true);
				setting.setJavaScriptCanOpenWindowsAutomatically(true);
				setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webView.setHorizontalScrollBarEnabled(false);
				webView.setVerticalScrollBarEnabled(false);
				webView.setWebViewClient(new FixedAdWebClient(this));
			}

			addView(webView, lp);
			showing = true;
			webView.setLayoutParams(lp);
			webView.invalidate();
			webView.clearView();
			webView.loadData(htmlValue, "text/html", "UTF-8");
			setVisibility(VISIBLE);
			if(adListener != null )
				adListener.onPresentScreen();
		}
		AdControl ctrl = response.getCtrl();
		// A missing control block keeps the previous shared interval.
		if (ctrl != null)
			refreshInterval = ctrl.getReqInterval();
		Logger.i("FixedAdView", "[[Interval]]："+refreshInterval);
		scheduleRefresh(refreshInterval, false);
	}
	
	private FixedAdScreenReceiver screenReceiver = new FixedAdScreenReceiver(this);

	private void registerScreenReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// Runs on each return to visible; unregisterScreenReceiver pairs with it on each hide.
		context.registerReceiver(screenReceiver, filter);
	}

	final void loadAdMob(AdResponse response) {
		try{
			Class.forName("com.google.ads.AdView");
		} catch (ClassNotFoundException e){
			Log.e("FixedAdView", "Google AdMob jar is not in project dependency,make sure you have put it in.");
			return;
		}
		
		// AdView needs an Activity; for any other context nothing is shown and no refresh is
		// scheduled.
		if (context instanceof Activity) {
			removeAllViews();
			if(DeviceUtils.isTabletDevice(context))
				adMobView = new AdView((Activity) context, AdSize.IAB_LEADERBOARD, JalvaTia.getInstance().getAdMobID());
			else
				adMobView = new AdView((Activity) context, AdSize.BANNER, JalvaTia.getInstance().getAdMobID());
			addView(adMobView);
			setVisibility(VISIBLE);
			
			AdRequest request = new AdRequest();
			adMobView.setAdListener(new FixedGoogleAdListener(this));
			adMobView.loadAd(request);
			if(adListener != null )
				adListener.onPresentScreen();
			AdControl ctrl = response.getCtrl();
			if (ctrl != null)
				refreshInterval = ctrl.getReqInterval();
			scheduleRefresh(refreshInterval, false);
		}
	}
	
	private void unregisterScreenReceiver(){
		try{
			// Exceptions, such as from unregistering a receiver that is not registered, are
			// swallowed so hiding never fails.
			context.unregisterReceiver(screenReceiver);
		} catch (Exception e){
			
		}
	}
	
	

	final void resumeTimers() {
		if(adRequest != null){
			// Time elapsed since the request object was created, clamped at 0 if the clock went
			// backwards.
			long mills = System.currentTimeMillis() - adRequest.getRequestTime();
			if(mills < 0)
				mills = 0;
			// What remains of the impression interval; for example, 75 seconds with 20000 ms
			// elapsed gives 55000 ms, and an overrun gives 0. Both tasks are reposted with this
			// same delay.
			long nextTime = impressInterval * 1000 - mills;
			if(nextTime < 0 )
				nextTime = 0;
			
			if(refreshTask != null)
				handler.postDelayed(refreshTask, nextTime);
			if(reloadTask != null)
				handler.postDelayed(reloadTask, nextTime);
		}
	}
	
	final void pauseTimers(){
		// The runnables are kept so resumeTimers can post them again.
		if(refreshTask != null)
			handler.removeCallbacks(refreshTask);
		
		if(reloadTask != null)
			handler.removeCallbacks(reloadTask);
	}

	public void destroy() {
		// Nulling the tasks makes pauseTimers and resumeTimers do nothing until scheduleRefresh
		// creates new ones.
		if(refreshTask != null){
			handler.removeCallbacks(refreshTask);
			refreshTask = null;
		}
		if(reloadTask != null){
			handler.removeCallbacks(reloadTask);
			reloadTask = null;
		}
		
		removeAllViews();
		// removeAllViews has already detached the WebView, so only the reference is dropped here;
		// the next showWebAd builds a new WebView.
		if(webView != null){
			webView.stopLoading();
			webView = null;
		}
		
		showing = false;
		setVisibility(GONE);
		if(adListener != null )
			adListener.onDismissScreen();
		destroyed = true;
	}

	public boolean isShowing() {
		return showing;
	}

	public void loadAd(FixedAdRequest request) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
			if(adListener != null)
				handler.post(new FixedAdNoFillRunnable(this));
			return;
		}

		destroyed = false;
		// Kept so scheduleRefresh and resumeTimers can run; both do nothing while it is null.
		adRequest = request;
		this.impressInterval = jalvaTia.getImpressInterval();
		jalvaTia.request(request, "GET",
				new FixedAdListener(this));
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		Logger.d("FixedAdView", String.valueOf(visibility));
		// Any state other than VISIBLE, such as INVISIBLE or GONE, unregisters the receiver and
		// pauses the timers.
		if(visibility == View.VISIBLE){
			registerScreenReceiver();
			resumeTimers();
		} else {
			unregisterScreenReceiver();
			pauseTimers();
		}
	}

	public void setAdListener(AdListener listener) {
		this.adListener = listener;

	}
}
