package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2dx.FishGame.FishingJoyWrapper;

/**
 * The game's Java side as the engine and the activity see it: the activity, its GL view and UI
 * handler, device and app identity, the user defaults, and a few device actions.
 */
public class CocosHelper {
	/**
	 * Only CocosHelper's own log calls use this tag; the other helpers pass their own.
	 */
	private static final String TAG = "CocosHelper";
	/** The engine's user defaults. */
	static final String USER_DEFAULTS = "Cocos2dxPrefsFile";

	/**
	 * Set by init. Methods that reach the activity's services throw NullPointerException before
	 * init or after init clears it; only flush checks for null.
	 */
	private static Activity activity;
	private static Cocos2dxGLSurfaceView mainView;
	private static Handler handler;

	/** Creates the UI handler; call on the main thread before init. */
	public static void prepare() {
		// Bound to the main looper, so tasks posted from the engine's thread run on the UI thread,
		// where dialogs and views must be touched.
		handler = new Handler(Looper.getMainLooper());
	}

	/** The activity and GL view the game runs in; nulls clear them when the game ends. */
	public static void init(Activity gameActivity, Cocos2dxGLSurfaceView view) {
		activity = gameActivity;
		mainView = view;
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static Activity getActivity() {
		return activity;
	}

	public static Context getContext() {
		return activity;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static Handler getUiHandler() {
		return handler;
	}

	public static View getMainView() {
		return mainView;
	}

	private static PackageInfo packageInfo() {
		try {
			// Flags 0 is enough because only the version name and code are read. The checked
			// exception is rethrown unchecked so callers need no try.
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getVersionName() {
		return packageInfo().versionName;
	}

	public static int getVersionCode() {
		return packageInfo().versionCode;
	}

	/**
	 * Whether the first-run hook runs again after an upgrade from oldVersionName: when the major
	 * version (the part before the first '.') has changed.
	 */
	public static boolean isFirstRunAfterUpgradeFrom(String oldVersionName) {
		String current = getVersionName();
		// Compares only the text before the first '.': "2.3.1" against "2.0" gives false, and
		// "10.0" against "1.0" gives true. A name without '.' is compared whole.
		return !current.split("\\.")[0].equals(oldVersionName.split("\\.")[0]);
	}

	/** The game's id on its servers: its package name. */
	public static String getAppId() {
		return activity.getPackageName();
	}

	public static String getChannel() {
		return NativeWrapper.getChannalIDString();
	}

	public static String getUid() {
		// ANDROID_ID, with null turned into "" so callers always get a string.
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getUID() {
		return getUid();
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getDeviceId() {
		try {
			String id = telephony().getDeviceId();
			// Falls back to ANDROID_ID when there is no telephony id or the permission is missing.
			return id == null ? getUid() : id;
		} catch (SecurityException e) {
			return getUid();
		}
	}

	public static String getImsi() {
		try {
			String imsi = telephony().getSubscriberId();
			// Gives "" when there is no SIM or no permission.
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getIMSI() {
		return getImsi();
	}

	public static String getPhoneNum() {
		try {
			String number = telephony().getLine1Number();
			return number == null ? "" : number;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getMacAddress() {
		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Every step may give null; the result is "" then.
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static boolean isAutoUpdateEnabled() {
		return NativeWrapper.nativeAutoUpdateEnabled();
	}

	public static boolean isNetworkAvailable() {
		return FishingJoyWrapper.isNetworkConnected(activity);
	}

	public static boolean isNetworkReachable() {
		return isNetworkAvailable();
	}

	/**
	 * Whether an SMS payment may not get through: no ready SIM, or the engine has marked this key
	 * (a user default) after an SMS went unanswered.
	 */
	public static boolean isSmsMaybeBlocked(String key) {
		// A SIM that is not ready short-circuits the check, so the key is not read. A key never
		// set counts as false.
		return telephony().getSimState() != TelephonyManager.SIM_STATE_READY || getBooleanForKey(key, false);
	}

	public static void openWeb(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starts the viewer in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/** Copies the image file into the pictures folder and tells the media scanner. */
	public static void saveToPhoto(String path) {
		File source = new File(path);
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Creates the folder if it is missing; an existing folder is fine.
		dir.mkdirs();
		// Keeps the source's file name, so a second save of the same name overwrites the earlier
		// copy.
		File target = new File(dir, source.getName());
		try {
			InputStream in = new FileInputStream(source);
			OutputStream out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			// Sent only after both streams are closed, so the scanner sees the whole file.
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
		} catch (IOException e) {
			// On failure nothing is broadcast and the caller is not told.
			log(TAG, "saveToPhoto failed: " + e);
		}
	}

	private static SharedPreferences userDefaults() {
		// The same file as the engine's user defaults, so these values are the engine's own.
		return activity.getSharedPreferences(USER_DEFAULTS, Context.MODE_PRIVATE);
	}

	public static boolean getBooleanForKey(String key, boolean defaultValue) {
		return userDefaults().getBoolean(key, defaultValue);
	}

	public static boolean getBoolean(String key) {
		return getBooleanForKey(key, false);
	}

	public static int getIntegerForKey(String key, int defaultValue) {
		return userDefaults().getInt(key, defaultValue);
	}

	public static float getFloatForKey(String key, float defaultValue) {
		return userDefaults().getFloat(key, defaultValue);
	}

	public static String getStringForKey(String key, String defaultValue) {
		return userDefaults().getString(key, defaultValue);
	}

	public static void setBooleanForKey(String key, boolean value) {
		// apply writes to storage in the background; flush forces the write.
		userDefaults().edit().putBoolean(key, value).apply();
	}

	public static void setBoolForKey(String key, boolean value) {
		setBooleanForKey(key, value);
	}

	public static void setIntegerForKey(String key, int value) {
		userDefaults().edit().putInt(key, value).apply();
	}

	public static void setFloatForKey(String key, float value) {
		userDefaults().edit().putFloat(key, value).apply();
	}

	public static void setStringForKey(String key, String value) {
		userDefaults().edit().putString(key, value).apply();
	}

	/** Writes the user defaults to storage now. */
	public static void flush() {
		if (activity != null) {
			// commit writes synchronously, unlike the setters' apply. It is skipped once init has
			// cleared the activity.
			userDefaults().edit().commit();
		}
	}

	public static void saveUserDefault() {
		flush();
	}

	/** Ends the game's process, last thing when the game ends. */
	public static void exitProcess() {
		// Nothing runs after this; call flush first so pending apply writes reach storage.
		Process.killProcess(Process.myPid());
	}
}
