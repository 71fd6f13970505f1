/*
 * Process-wide entry point of the ad library, reached through one lazily created instance. init
 * must run first: it validates and stores the activity, ids and version, then queues the
 * switch-config fetch, the app-info request and the session request on a two-thread pool. Their
 * callbacks fill fields such as appInfo, impressInterval and scan. The show methods build an ad
 * view, attach it as a window on the top-level activity sized from appInfo, and start loading it,
 * while the close methods detach it again.
 */
package com.jalvatia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.jalvatia.config.AppConfig;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.AdListener;
import com.jalvatia.listener.MessageListener;
import com.jalvatia.listener.ResultListener;
import com.jalvatia.listener.ReturnListener;
import com.jalvatia.monitor.ArchiveDownloader;
import com.jalvatia.monitor.MonitorUtils;
import com.jalvatia.request.AppInfoRequest;
import com.jalvatia.request.FullScreenAdRequest;
import com.jalvatia.request.RecommendedRequest;
import com.jalvatia.request.RequestBase;
import com.jalvatia.request.SessionRequest;
import com.jalvatia.request.SpendVirtualGoodsRequest;
import com.jalvatia.request.VirtualGoodsRequest;
import com.jalvatia.util.ConfigStore;
import com.jalvatia.util.DeviceInfo;
import com.jalvatia.util.DeviceUtils;
import com.jalvatia.util.Logger;
import com.jalvatia.view.FullScreenAdView;
import com.jalvatia.view.InnerAdView;
import com.jalvatia.view.RecommendedView;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JalvaTia {

	/**
	 * Replaced asynchronously by AppInfoCallback after init; showView reads it to size windows and
	 * uses the full screen while it is null or reports an error.
	 */
	AppInfo appInfo;
	Activity activity = null;
	int impressInterval = 75;  //流量回吐参数
	int impressDuration = 25; //流量回吐参数
	/**
	 * Set by ConfigFetcher from the remote "other-sdks" and "scan" sections; stays 0 until that
	 * fetch succeeds.
	 */
	int scan=0;
	long requestTimeout = 10 * 1000;

	private String appId = "";
	private String adMobId = "";
	private String appVersion = "";
	/**
	 * Two worker threads shared by the config fetch and every request, so at most two network
	 * calls run at once and listeners are called on these threads.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(2);
    MessageListener msgListener;
    
	private static JalvaTia instance = null;

	private JalvaTia() {
	}

	public static JalvaTia getInstance() {
		// Created on the first call and kept for the life of the process; later calls return the
		// same object.
		if (null == instance) {
			instance = new JalvaTia();
		}
		return instance;
	}
	
	//内部使用
	private void requestSwitching(){
        // Built from appId and appVersion, so init must store both before calling this.
        String url = "https://switching.adserver.example/v1/?appid=" + this.appId + "&ver=" + this.appVersion;
        executor.execute(new ConfigFetcher(this, url));
	}
	
	private void requestAppInfo(){		
	    request(new AppInfoRequest(), "GET", new AppInfoCallback(this));
	}
	
	private void requestConfig(){
		request(new SessionRequest(), "GET", new ConfigCallback());
	}	

    private boolean isValidVersion(String value) {
		// Needs at least two characters, starting and ending with a letter or digit: "1.0.2" and
		// "beta_2" pass, while "1." and a lone "7" fail.
		Pattern pattern = Pattern.compile("^[a-zA-Z0-9][\\w\\.\\-]*[a-zA-Z0-9]$"); 
		Matcher matcher = pattern.matcher(value); 
		return matcher.matches(); 
    }
	private void showView(Activity activity, View view, boolean  isfull){
		
		// Does nothing for a null or finishing activity, so the view is then never attached.
		if(activity != null && !activity.isFinishing()){ 
			WindowManager wm = activity.getWindowManager();
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);			
			LayoutParams lp = new LayoutParams();
			lp.type =  LayoutParams.TYPE_APPLICATION;
			lp.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
			lp.gravity = Gravity.CENTER; 
			// Translucent, which lets the ad window blend over the activity.
			lp.format = PixelFormat.TRANSLUCENT;
			
			// Scale is applied to each screen dimension: on a 1080x1920 display with a template
			// value of 0.8 the window is 864x1536; without usable appInfo it stays 1.0 and covers
			// the whole screen.
			double scale = 1.0;
			if( (null != appInfo) && !appInfo.hasError()){
				scale = isfull? appInfo.getFulltpl() :  appInfo.getSizetpl();
			}				
			lp.width = (int) (dm.widthPixels * scale);
			lp.height = (int) (dm.heightPixels * scale);
	
			// A view that already has a parent is removed first so it can be added again with the
			// new layout.
			if (view != null && view.getParent() != null) {   
				wm.removeView(view); 
			}		 		
			// Any failure while adding the window, Errors included, is ignored; the show methods
			// still return the view and go on loading it.
			try{
			  wm.addView(view, lp);	
			}catch(Error err){
			}catch(Exception e) {
			}			
		 }

}
	
	/**
	 * Reports whether an app with the package name in ArchiveDownloader.MARKET_PACKAGE has a
	 * launcher entry on this device.
	 */
	private boolean isMarketLauncher() {
		if (activity != null) {
			final Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			final PackageManager packageManager = activity
					.getPackageManager();
			final List<ResolveInfo> launchables = packageManager
					.queryIntentActivities(launchIntent,
							PackageManager.GET_ACTIVITIES);
			for (ResolveInfo info : launchables) {
				if (info.activityInfo.applicationInfo.packageName
						.equals(ArchiveDownloader.MARKET_PACKAGE)) {
					return true;
				}
			}
		}
		return false;
	}

	public void closeFullAd(Activity activity, FullScreenAdView adBannerView) {
		if (adBannerView != null && adBannerView.getParent() != null) {
			try {
				WindowManager wm = activity.getWindowManager();
				// Climbs to the top-level activity, the same one the show methods attach ad
				// windows to, so removal goes through that activity's window manager.
				while (activity.getParent() != null) {
					activity = activity.getParent();
					wm = activity.getWindowManager();
				}
				wm.removeView(adBannerView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void closeInnerAd(Activity activity, InnerAdView adBannerView) {
		if (adBannerView != null && adBannerView.getParent() != null) {
			try {
				WindowManager wm = activity.getWindowManager();
				while (activity.getParent() != null) {
					activity = activity.getParent();
					wm = activity.getWindowManager();
				}
				wm.removeView(adBannerView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	public void closeRecommendedAd(Activity activity, RecommendedView adBannerView) {
		if (adBannerView != null && adBannerView.getParent() != null) {
			try {
				while (activity.getParent() != null) {
					activity = activity.getParent();
				}
				WindowManager wm = activity.getWindowManager();
				wm.removeView(adBannerView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	
	/**
	 * 是否开启日志
	 */
	public void enableLogging(boolean isLog) {
		Logger.enableLogging(isLog);
	}
	
	public String getAdMobID() {
		return adMobId;
	}
	
	public String getAppID() {
		return appId;
	}
	
	public AppInfo getAppInfo(){
		return appInfo;
	}
	
	public String getAppVersion() {	
		return appVersion;
	}
	
	public int getImpressDuration() {
		return impressDuration;
	}
	public int getImpressInterval() {
		return impressInterval;
	}
	
	public String getSDKVersion() {
		return "3.0.0";
	}
	
	
	public int getScan() {
		return scan;
	}
	
	
	
	/**
	 * 获取虚拟货币
	 * @param listener 返回的数据
	 */
	public void getVG(ReturnListener listener){
		this.request(new VirtualGoodsRequest(), "GET", listener);
	}
	/**
	 * 初始化
	 * @param activity  应用的activity
	 * @param punch_ID     punch_box为应用申请
	 * @param active_MobId		AdMob广告ID
	 * @param version   应用的版本号; 为了统计方便，此处仅建议使用数字，英文字母，句点"."，下划线"_"，连字符"-"
	 * 异常说明：version使用了不正常的字符时会抛出    InvalidParameterException未检查异常
	 */
	public void init(Activity activity,String punch_ID,String active_MobId,String version){
		// On API levels below 10 init returns silently, leaving every field unset and no request
		// queued.
		if (Build.VERSION.SDK_INT < 10) {
			return;
		} else if (null == activity) {
			throw new IllegalArgumentException("parameter activity must be not null");
		} else if (TextUtils.isEmpty(punch_ID)) {
			throw new IllegalArgumentException("parameter jalvatiaID must be not null");
		} else if(!TextUtils.isEmpty(version) && !isValidVersion(version)) {
			throw new InvalidParameterException("please check the format of version name，only number,character,'_' and '-' can be used");
		}
		if(TextUtils.isEmpty(version)){
			version = "1.0";
		}

		// Stored before any request is queued, because the tasks read activity and the switch URL
		// reads appId and appVersion.
		this.activity = activity;
		this.appId = punch_ID;
		this.adMobId= active_MobId;
		this.appVersion = version;
		// A blank AppInfo is used until AppInfoCallback replaces it with one parsed from the
		// server's reply.
		this.appInfo = new AppInfo();
		
		DeviceInfo.init(activity);
		DeviceUtils.checkReceivers(activity.getApplicationContext());
		// These three calls only queue work; with two threads their results can arrive in any
		// order, after init has returned.
		requestSwitching();
		requestAppInfo();
		requestConfig();
		MonitorUtils.initMonitorConfigs(activity, punch_ID, version);
		
	}
	
	/**
	 * 消费虚拟货币
	 * @param listener 返回数据
	 */
	public void purchase(ReturnListener listener) {
		this.request(new SpendVirtualGoodsRequest(), "GET", listener);
	}
		
	
	
	public void request(final RequestBase request, final String method, final ResultListener listener) {
	    // Recreates the pool if the field is ever null; the other overload makes the same check.
	    if (null == executor) {
	        /**
	         * in case executor be closed.
	         */
	        executor = Executors.newFixedThreadPool(2);
	    }
	    // A ResultListener gets a task that parses the reply into an AdResponse; the
	    // ReturnListener overload below passes the raw text instead.
	    executor.execute(new ParsedRequestTask(this, request, method, listener));
	}
	
	public void request(final RequestBase request, final String method, final ReturnListener listener) {
        if (null == executor) {
            /**
             * in case executor be closed.
             */
            executor = Executors.newFixedThreadPool(2);
        }
        executor.execute(new RawRequestTask(this, request, method, listener));
    }
	
	/**
	 * 设置AdMob广告ID
	 * @param admob_ID
	 */
	public void setAdMobID(String admob_ID) {
	    adMobId = admob_ID;
	}
	
	
	/**
	 * 设置PunchBox广告ID
	 * @param punch_ID 为应用申请
	 */
	public void setAppID(String punch_ID) {
		appId = punch_ID;
	}
	
	/**
	 * 设置是否为测试模式
	 */
	public void setTestMode(boolean bTest){
		AppConfig.IS_TEST_DATA = bTest;
	}
	
    public void setMsgListener(MessageListener msgListener) {
        this.msgListener = msgListener;
    }
	
	/**
	 * 全屏广告
	 * @param ad_t 广告类型
	 * @param activity  activity
	 * @return myView 全屏广告的VIEW
	 */
	public FullScreenAdView showFullAd(int ad_t, Activity activity, AdListener listener) {
		FullScreenAdView myView = null;
		// Below API 10 no view is made: the listener gets error -700 and null is returned.
		if (Build.VERSION.SDK_INT < 10) {
			if(null != listener){
				listener.onFailedToReceiveAd(new PBException(-700));
			}
			return myView;
		} else if (null == activity) {
			throw new IllegalArgumentException(
					"parameter activity must be not null");
		}
		// Taken before the window is added and passed to FullAdCallback together with the view.
		long startTime = System.currentTimeMillis();
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		FullScreenAdRequest request = new FullScreenAdRequest(ad_t);
		myView = new FullScreenAdView(activity);
		// Attached with the full-screen template scale before loading starts.
		showView(activity, myView, true);
		myView.setAdListener(new FullAdCallback(this, startTime, listener, myView));
		myView.loadAd(request);

		return myView;
	}
	
	public InnerAdView showInnerAd(Activity activity) {
		InnerAdView innerAdView = null;
		// No inner ad at all when the package named in ArchiveDownloader.MARKET_PACKAGE has a
		// launcher entry.
		if (isMarketLauncher()) {
			return innerAdView;
		}
		String today = (String) DateFormat.format("yyyy-MM-dd", System.currentTimeMillis());
		
		ConfigStore store = new ConfigStore(activity);
		int count = store.getIntConfig("count", 0);
		int todayCount = store.getIntConfig("todayCount", 0);
		String saveTime = store.getStringConfig("time", "");
		// Caps are five inner ads in total and at most one per calendar day. Example: count 2,
		// todayCount 1 and a stored time equal to today return null, while the same counts with
		// yesterday's time go on to show an ad.
		if (count >= 5) {
			return innerAdView;
		} else if (todayCount > 0 && today.equals(saveTime)) {
			return innerAdView;
		}

		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		innerAdView = new InnerAdView(activity);
		showView(activity, innerAdView, true);
		innerAdView.loadAd();
		count += 1;
		todayCount += 1;
		// On a new day the daily counter restarts at 1 rather than adding to the previous day's
		// count.
		if (today.equals(saveTime)) {
			store.saveIntConfig("todayCount", todayCount);
		} else {
			store.saveIntConfig("todayCount", 1);
		}
		store.saveIntConfig("count", count);
		// The date is saved after each shown ad, so the first call on the next day sees a
		// different saveTime.
		store.saveStringConfig("time", today);
		return innerAdView;
	}	
	public RecommendedView showRecommendedAd(Activity activity, AdListener listener) {
		
		RecommendedView myView = null;
		if (Build.VERSION.SDK_INT < 10) {
			if(null != listener){
				listener.onFailedToReceiveAd(new PBException(-700));
			}
			return myView;
		} else if (null == activity) {
			throw new IllegalArgumentException("parameter activity must be not null");
		}
		long startTime = System.currentTimeMillis();
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		RecommendedRequest request = new RecommendedRequest();
		myView = new RecommendedView(activity);
		// Passing false selects appInfo's size template rather than the full-screen one used by
		// the other show methods.
		showView(activity, myView, false);
		myView.setAdListener(new RecommendedAdCallback(this, startTime, listener, myView));
		myView.loadAd(request);

		return myView;
	}
}
