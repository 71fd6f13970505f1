package cn.cmgame.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The screen and contexts the SDK works with, taken from the game's activity when it starts.
 */
public class NetworkInfoHelper {
	/** The screen width the SDK's layouts are drawn for. */
	private static final float DESIGN_WIDTH = 480f;

	/**
	 * Static fields are shared by every instance, so the last attach wins.
	 */
	private static Activity activity;
	private static Context appContext;
	private static Handler mainHandler;
	/**
	 * Both stay 1 until attach runs.
	 */
	private static float scale = 1f;
	private static float density = 1f;

	/**
	 * This instance's copies of the attached activity and application context.
	 */
	public Activity context;
	public Context applicationContext;
	private int screenWidth;
	private int screenHeight;

	/** Takes the activity, and the handler that the SDK's events go through. */
	protected void attach(Activity activity, Handler handler) {
		NetworkInfoHelper.activity = activity;
		appContext = activity.getApplicationContext();
		mainHandler = handler;
		context = activity;
		applicationContext = appContext;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		// Uses the shorter side, so rotation doesn't change it: 720x1280 gives 720 / 480 = 1.5.
		scale = Math.min(screenWidth, screenHeight) / DESIGN_WIDTH;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static Context getContext() {
		return activity;
	}

	public static Handler getMainHandler() {
		return mainHandler;
	}

	public static float getScale() {
		return scale;
	}

	public static float getDensity() {
		return density;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public static String getTimestamp() {
		// Local time, 14 digits, largest unit first, so the strings sort in time order. A new
		// format per call, since SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
