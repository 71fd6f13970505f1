/*
 * Main game activity, which loads the native library and in onCreate builds the layout, sets up
 * the music-service panel only for subscriber IDs with certain prefixes, binds the box-controller
 * buttons to XiaoMiBoxOverlay and registers the billing listener. onStart compares the version and
 * channel stored in SharedPreferences with the current ones to decide whether to clear cached data
 * and post the native first-run hook. Static helpers, working through CocosHelper's activity,
 * handler and main view, schedule and cancel AlarmReceiver alarms, toggle the loading overlay,
 * test connectivity and request exit. Tapjoy callbacks pass points to TapPointsManager through
 * posted tasks, and calcPoints moves the shared overlay pointer.
 */
package org.cocos2dx.FishGame;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fishjoycmomp.Constants;
import com.example.fishjoycmomp.utils.GameMusicPlayer;
import com.flurry.android.FlurryAgent;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.dialog.TransparentDialog;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NativeWrapper;
import org.cocos2dx.lib.ScreenInfo;
import org.cocos2dx.lib.FlurryHelper;
import org.cocos2dx.lib.SqlHelper;
import org.cocos2dx.lib.CocosHelper;
import org.cocos2dx.lib.TerminateProcessListener;
import org.cocos2dx.lib.LifecycleHelper;
import org.cocos2dx.xiaomi.box.XiaoMiBoxOverlay;

/**
 * Also acts as the Tapjoy points notifier and as the TerminateProcessListener whose
 * onTerminateProcess shuts the process down.
 */
public class FishingJoyWrapper extends Cocos2dxActivity implements
		TapjoyEarnedPointsNotifier, TapjoyNotifier, TerminateProcessListener {
	static {
		// Runs once when this class is initialized, before onCreate or any static helper here can
		// reach native code.
		System.loadLibrary("game");
	}

	/**
	 * Subdirectory of getCacheDir() that onCreate creates; onStart deletes its files when the
	 * stored version or channel changes.
	 */
	private static String cacheDirName = "CCTempImageCache";
	/**
	 * Cache file that onStart deletes, under the same condition as the image cache.
	 */
	private static String dataVersionFileName = "dataVersion.version";
	/**
	 * SharedPreferences file that holds the version and channel seen at the previous start, under
	 * versionKey and channelKey.
	 */
	private static String startOptionPrefsName = "LastStartOption";
	private static String versionKey = "version";
	private static String channelKey = "channel";

	protected static float unitScale = 1.0f;
	/**
	 * Created in onCreate for each activity instance and passed to CMGCMusicPlayer in the
	 * subscriber-ID branch; MusicHandler acts on its message codes.
	 */
	public static MusicHandler messageHandler = null;

	protected FishingJoyAutoUpdateNotifier autoUpdateNotifier = null;

	/**
	 * Posts NetworkUnavailableTask to the main view so the toast appears on that view's UI thread;
	 * it does nothing while there is no main view.
	 */
	public static void notifyNetworkUnavailable() {
		CocosHelper.log("FishingJoyWrapper", "networkUnAvailableNotify");
		if (CocosHelper.getMainView() != null) {
			CocosHelper.getMainView().post(new NetworkUnavailableTask());
		}
	}

	// 根据方向和输入值调整小米盒子指示角度，并重新计算指示点坐标
	static void calcPoints(int direction, int axisValue) {
		// Each branch clamps the stepped angle to [minAngle, maxAngle], so an angle that starts
		// inside that range stays there and circlePoint[1] stays non-negative.
		float maxAngle = 179.0F;
		float minAngle = 0.0F;
		// The radius is half of ScreenInfo.getWidth(), and x is shifted by the same half, so the point sweeps a
		// half circle centred horizontally.
		int radius = ScreenInfo.getWidth() / 2;
		// Direction 1 lowers the angle and -1 raises it, with the step chosen from axisValue; any
		// other direction steps by 2 degrees, down when axisValue is positive and up otherwise.
		if (direction == 1) {
			// For direction 1 a larger axisValue gives a bigger step: 150 gives 0.5, 190 gives 1.0
			// and 250 gives 2.0 degrees.
			if (axisValue < 170) {
				XiaoMiBoxOverlay.angle -= 0.5F;
			} else if (axisValue < 210) {
				XiaoMiBoxOverlay.angle -= 1.0F;
			} else {
				XiaoMiBoxOverlay.angle -= 2.0F;
			}
			// Clamp at minAngle: an angle of 0.3 with a 0.5 step becomes -0.2, which is reset to
			// 0.
			XiaoMiBoxOverlay.angle = !(XiaoMiBoxOverlay.angle < 0.0F) ? XiaoMiBoxOverlay.angle
					: minAngle;
			// Example: with ScreenInfo.getWidth() = 200 and angle 90, the point is (100, 100); with angle 0 it is
			// (200, 0).
			XiaoMiBoxOverlay.circlePoint[0] = (float) Math.cos(Math
					.toRadians(XiaoMiBoxOverlay.angle)) * radius + ScreenInfo.getWidth() / 2.0F;
			XiaoMiBoxOverlay.circlePoint[1] = (float) Math.sin(Math
					.toRadians(XiaoMiBoxOverlay.angle)) * radius;
		} else if (direction == -1) {
			// For direction -1 a smaller axisValue gives a bigger step: 100 gives 0.5, 60 gives
			// 1.0 and 20 gives 2.0 degrees.
			if (axisValue > 85) {
				XiaoMiBoxOverlay.angle += 0.5F;
			} else if (axisValue > 43) {
				XiaoMiBoxOverlay.angle += 1.0F;
			} else {
				XiaoMiBoxOverlay.angle += 2.0F;
			}
			// Clamp at maxAngle.
			XiaoMiBoxOverlay.angle = XiaoMiBoxOverlay.angle > maxAngle ? maxAngle
					: XiaoMiBoxOverlay.angle;
			XiaoMiBoxOverlay.circlePoint[0] = (float) Math.cos(Math
					.toRadians(XiaoMiBoxOverlay.angle)) * radius + ScreenInfo.getWidth() / 2.0F;
			XiaoMiBoxOverlay.circlePoint[1] = (float) Math.sin(Math
					.toRadians(XiaoMiBoxOverlay.angle)) * radius;
		} else if (axisValue > 0) {
			// The decrement happens inside the condition, so the angle is already stepped when it
			// is tested and is replaced by minAngle only if it dropped below zero.
			XiaoMiBoxOverlay.angle = !((XiaoMiBoxOverlay.angle -= 2.0F) < 0.0F) ? XiaoMiBoxOverlay.angle
					: minAngle;
			XiaoMiBoxOverlay.circlePoint[0] = (float) Math.cos(Math
					.toRadians(XiaoMiBoxOverlay.angle)) * radius + ScreenInfo.getWidth() / 2.0F;
			XiaoMiBoxOverlay.circlePoint[1] = (float) Math.sin(Math
					.toRadians(XiaoMiBoxOverlay.angle)) * radius;
		} else {
			// Same pattern upward: 178.5 plus 2 is 180.5, which is above maxAngle, so the angle
			// becomes 179.
			XiaoMiBoxOverlay.angle = !((XiaoMiBoxOverlay.angle += 2.0F) > maxAngle) ? XiaoMiBoxOverlay.angle
					: maxAngle;
			XiaoMiBoxOverlay.circlePoint[0] = (float) Math.cos(Math
					.toRadians(XiaoMiBoxOverlay.angle)) * radius + ScreenInfo.getWidth() / 2.0F;
			XiaoMiBoxOverlay.circlePoint[1] = (float) Math.sin(Math
					.toRadians(XiaoMiBoxOverlay.angle)) * radius;
		}
		Log.e("cmboxpoint", " calcPoints " + XiaoMiBoxOverlay.angle + "  "
				+ XiaoMiBoxOverlay.circlePoint[0] + " " + XiaoMiBoxOverlay.circlePoint[1]);
	}

	/**
	 * Builds PendingIntents equal to those made by scheduleNotification (same receiver, same
	 * action and request code 0), so AlarmManager.cancel removes both the onlystart and the
	 * startandhint alarm.
	 */
	public static void cancelNotifications() {
		CocosHelper.log("FishingJoyWrapper", "cancelNotification");

		Intent intent = new Intent(CocosHelper.getActivity(), AlarmReceiver.class);
		intent.setAction("onlystart");
		PendingIntent pender = PendingIntent.getBroadcast(CocosHelper.getActivity(), 0,
				intent, 0);
		AlarmManager manager = (AlarmManager) CocosHelper.getActivity().getSystemService(
				Context.ALARM_SERVICE);
		manager.cancel(pender);
		intent = new Intent(CocosHelper.getActivity(), AlarmReceiver.class);
		intent.setAction("startandhint");
		pender = PendingIntent.getBroadcast(CocosHelper.getActivity(), 0, intent, 0);
		manager = (AlarmManager) CocosHelper.getActivity().getSystemService(
				Context.ALARM_SERVICE);
		manager.cancel(pender);
	}

	/**
	 * delay is in seconds; at that wall-clock time the alarm wakes the device and fires
	 * AlarmReceiver with action onlystart or startandhint. Nothing happens when there is no
	 * activity.
	 */
	public static void scheduleNotification(boolean onlyStart, int delay) {

		CocosHelper.log("FishingJoyWrapper", "pushNotification: " + onlyStart
				+ " delay: " + delay);
		if (CocosHelper.getActivity() != null) {
			if (onlyStart) {
				Intent intent = new Intent(CocosHelper.getActivity(),
						AlarmReceiver.class);
				intent.setAction("onlystart");
				PendingIntent pender = PendingIntent.getBroadcast(
						CocosHelper.getActivity(), 0, intent, 0);
				AlarmManager manager = (AlarmManager) CocosHelper.getActivity()
						.getSystemService(Context.ALARM_SERVICE);
				long now = System.currentTimeMillis();
				// Converts seconds to milliseconds: a delay of 3600 makes the alarm fire 3,600,000
				// ms after now.
				now += delay * 1000;
				// Setting an alarm for an equal PendingIntent replaces the earlier one, so each
				// action has at most one pending alarm.
				manager.set(AlarmManager.RTC_WAKEUP, now, pender);
			} else {
				Intent intent = new Intent(CocosHelper.getActivity(),
						AlarmReceiver.class);
				intent.setAction("startandhint");
				PendingIntent pender = PendingIntent.getBroadcast(
						CocosHelper.getActivity(), 0, intent, 0);
				AlarmManager manager = (AlarmManager) CocosHelper.getActivity()
						.getSystemService(Context.ALARM_SERVICE);
				long now = System.currentTimeMillis();
				now += delay * 1000;
				manager.set(AlarmManager.RTC_WAKEUP, now, pender);
			}

		}
	}

	@Override
	public void onTerminateProcess() {
		// The native and overlay sides are shut down first, then the activity is finished and its
		// references are cleared before CocosHelper.exitProcess() runs.
		LifecycleHelper.onTerminate();
		CocosHelper.flush();
		if (CocosHelper.getActivity() != null) {
			// cancelDownload and finish run only while an activity is still registered;
			// exitProcess runs in either case.
			FishingJoyAutoUpdateNotifier.cancelDownload();
			CocosHelper.getActivity().finish();
			CocosHelper.init(null, null);
		}
		CocosHelper.exitProcess();
	}

	/**
	 * Returns true only when an active network exists, reports itself connected and is in state
	 * CONNECTED; a missing service, no active network or any exception (a null context included)
	 * yields false.
	 */
	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		return false;
	}

	/**
	 * Calls the native exit routine only while an activity is registered; otherwise it only logs.
	 */
	public static void queryExitGame() {
		CocosHelper.log("FishingJoyWrapper", "queryExitGame");

		if (CocosHelper.getActivity() != null) {
			CocosHelper.log("FishingJoyWrapper", "onQueryExitGame");
			CocosHelper.log("FishingJoyWrapper", "doExitGame");
			NativeWrapper.nativeExitGame();
		}

	}

	/**
	 * Posts ShowLoadingTask to CocosHelper's handler so the view work runs on that handler's
	 * thread; when there is no handler the request is dropped.
	 */
	public static void showLoadingAnimation() {
		CocosHelper.log("FishingJoyWrapper", "show loading animation");
		Handler handler = CocosHelper.getHandler();
		if (handler != null) {
			handler.post(new ShowLoadingTask());
		}
	}

	/**
	 * Mirror of showLoadingAnimation, using HideLoadingTask.
	 */
	public static void hideLoadingAnimation() {
		CocosHelper.log("FishingJoyWrapper", "hide loading animation");
		Handler handler = CocosHelper.getHandler();
		if (handler != null) {
			handler.post(new HideLoadingTask());
		}
	}

	/**
	 * The total travels through a posted task instead of being applied directly, so
	 * TapPointsManager receives it on the view's UI thread.
	 */
	@Override
	public void earnedTapPoints(int pointTotal) {
		CocosHelper.log("FishingJoyWrapper", "earnedTapPoints: " + pointTotal);
		mGLSurfaceView.post(new EarnedPointsTask(pointTotal));
	}

	/**
	 * Same hand-off as earnedTapPoints, and it also carries the currency name.
	 */
	@Override
	public void getUpdatePoints(final String currencyName,
			final int pointTotal) {
		CocosHelper.log("FishingJoyWrapper", "getUpdatePoints: " + currencyName
				+ " pointTotal: " + pointTotal);
		mGLSurfaceView.post(new UpdatePointsTask(currencyName, pointTotal));
	}

	/**
	 * A failed refresh is only logged; TapPointsManager is not notified.
	 */
	@Override
	public void getUpdatePointsFailed(String error) {

		CocosHelper.log("FishingJoyWrapper", "getUpdatePointsFailed:" + error);
	}

	/**
	 * setContentView must come first because every findViewById below reads from game_demo, and
	 * messageHandler must exist before the subscriber-ID branch passes it to CMGCMusicPlayer.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_demo);
		
		messageHandler = new MusicHandler(FishingJoyWrapper.this);
		
		/* 创建缓存目录 */
		String cacheDir = getCacheDir() + "/" + cacheDirName;
		File file = new File(cacheDir);
		if (!file.exists()) {
			/* 缓存目录不存在 */
			file.mkdir();
		}
		SqlHelper.getInstance().init(this);

		String imsi ;
		// getSubscriberId can throw, for example a SecurityException without phone-state
		// permission, or it can return null; both cases leave imsi null and take the else branch.
		try{
			TelephonyManager telephonyManager = (TelephonyManager) 
						    this.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = telephonyManager.getSubscriberId();
		}catch(Exception e){
			e.printStackTrace();
			imsi = null;
		}
		// Only subscriber IDs that start with one of these three prefixes enable the music panel,
		// its buttons and the background InitCmmThread.
		if(imsi != null && (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007"))){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			CMGCMusicPlayer.setHandler(messageHandler);
			// InitCmmThread retries in the background and records success in Constants.INIT_OK,
			// which MusicHandler checks before it opens the music screen.
			new InitCmmThread (this).start();
			GameMusicPlayer.relativeLayout = (RelativeLayout)findViewById(R.id.musicplayerrelativelayout);
			// The panel starts hidden; MusicHandler messages 1 and 2 show and hide it.
			GameMusicPlayer.relativeLayout.setVisibility(View.INVISIBLE);
			GameMusicPlayer.musicName=(TextView)findViewById(R.id.gltext);
			GameMusicPlayer.initMusics();
			
			Constants.btn1 = (ImageButton)findViewById(R.id.glstart);
			ImageButton nextButton = (ImageButton)findViewById(R.id.glnext);
			ImageButton messageButton = (ImageButton)findViewById(R.id.glgo);
			
			Constants.btn1.setOnClickListener (new PlayMusicClickListener(this));
			nextButton.setOnClickListener (new NextMusicClickListener(this));
			messageButton.setOnClickListener (new CmgcMessageClickListener());
		} else{
			// The panel is hidden in this branch too, so it stays out of view for every other
			// subscriber ID.
			GameMusicPlayer.relativeLayout = (RelativeLayout)findViewById(R.id.musicplayerrelativelayout);
			GameMusicPlayer.relativeLayout.setVisibility(View.INVISIBLE);
			// 其他运营商不使用CMOMP
			NativeWrapper.nativeDisableCMOMP();
		}
		
		// 小米游戏盒子
        Button upButton = (Button)findViewById(R.id.xiaomibutton1);
        Button downButton = (Button)findViewById(R.id.xiaomibutton3);
        Button leftButton = (Button)findViewById(R.id.xiaomibutton4);
        Button rightButton = (Button)findViewById(R.id.xiaomibutton5);
        Button enterButton = (Button)findViewById(R.id.xiaomibutton2);
        Button backButton = (Button)findViewById(R.id.xiaomibutton6);
    
        // bindButtons receives the list in the order up, down, left, right, enter, back, which
        // differs from the numbering of the layout ids (1, 3, 4, 5, 2, 6).
        List<Button> buttons = new ArrayList<Button>();
        buttons.add(upButton);
        buttons.add(downButton);
        buttons.add(leftButton);
        buttons.add(rightButton);
        buttons.add(enterButton);
        buttons.add(backButton);
        XiaoMiBoxOverlay.bindButtons (buttons);
		XiaoMiBoxOverlay.overlayView = (ImageView)findViewById(R.id.cmhelp);
		XiaoMiBoxOverlay.overlayView.setVisibility (View.INVISIBLE);

		
		// 设置计费回调
		try {
			cn.cmgame.billing.flow.BillingManager.init(this);
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		cn.cmgame.billing.flow.BillingManager.setListener(new BillingCallbackListener(this));
		
		cn.cmgame.gamepad.GamepadConfig.enabled = true;

	}

	/**
	 * Only id 0 yields a dialog, a non-cancelable transparent waiting dialog that MusicHandler
	 * shows and removes for messages 1010 and 1011; any other id returns null.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = new TransparentDialog(this);
			dialog.setContentView(R.layout.waiting_dialog);
			dialog.setCancelable(false);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		CocosHelper.log("FishingJoyWrapper", "onKeyDown: " + keyCode + ", "
				+ (event != null ? event.getCharacters() : ""));
		// 屏蔽搜索键
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// Returning true consumes the key, so the superclass never sees it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Unlike onKeyDown, this method swallows no key.
		CocosHelper.log("FishingJoyWrapper", "onKeyUp: " + keyCode + ", "
				+ (event != null ? event.getCharacters() : "null"));
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		CocosHelper.log("FishingJoyWrapper", "onPause");
		super.onPause();
		GameMusicPlayer.onPause();
	}

	@Override
	protected void onResume() {
		CocosHelper.log("FishingJoyWrapper", "onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		CocosHelper.log("FishingJoyWrapper", "onStart");
		super.onStart();
		// A Flurry session starts here and ends in onStop, in both places only while FlurryHelper
		// reports that it is enabled.
		if (FlurryHelper.isEnabled()) {
			CocosHelper.log("FlurryAPIWrapper", "onStartSession");
			if (FlurryHelper.isEnabled()) {
				FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
			}
		}
		// loadRes set to true suppresses the first-run hook; it defaults to false.
		boolean loadRes = false;
		SharedPreferences prefs = CocosHelper.getActivity().getSharedPreferences(
				startOptionPrefsName, MODE_PRIVATE);
		if (prefs != null) {
			// A missing key comes back as the default given here, and the checks below compare
			// against that default to detect a first install.
			String lastStartVersion = prefs.getString(versionKey, "");
			String lastStartChannel = prefs.getString(channelKey, "");
			// The stored version is "versionName-versionCode"; the part after the dash is parsed below as an integer.
			String currentStartVersion = CocosHelper.getVersionName() + "-"
					+ CocosHelper.getVersionCode();
			String currentStartChannel = NativeWrapper.getChannalIDString();
			boolean isVersionEqual = currentStartVersion
					.equals(lastStartVersion);
			boolean isChannelEqual = currentStartChannel
					.equals(lastStartChannel);
			// Either change rewrites the stored values and, if a version was stored before, clears
			// the cached data; only a version change can trigger the first-run hook, so a
			// channel-only change clears the cache but posts no FirstRunTimeTask.
			if (!isVersionEqual || !isChannelEqual) {
				SharedPreferences.Editor spEditor = prefs.edit();
				if (!isVersionEqual) {
					spEditor.putString(versionKey, currentStartVersion);
				}
				if (!isChannelEqual) {
					spEditor.putString(channelKey, currentStartChannel);
				}
				spEditor.commit();
				if (!lastStartVersion.equals("")) {
					File file = new File(getCacheDir() + "/"
							+ dataVersionFileName);
					file.delete();
					file = new File(getCacheDir() + "/" + cacheDirName);
					File[] files = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						files[i].delete();
					}
				}
				if (!isVersionEqual) {
					if (!lastStartVersion.equals("")) {
						try {
							String[] versions = lastStartVersion.split("-");
							// Example with stored "1.2-15": versions[1] is "15", so a current code
							// of 15 or lower sets loadRes, while 16 defers to
							// isFirstRunAfterUpgradeFrom("1.2").
							if (CocosHelper.getVersionCode() <= Integer
									.valueOf(versions[1])) {
								// 上次版本号不低于当前版本，不需要再提示首装
								loadRes = true;
							} else {
								if (!CocosHelper.isFirstRunAfterUpgradeFrom(versions[0])) {
									loadRes = true;
								}
							}
						} catch (Exception e) {
							// A stored value without a dash, or with a non-numeric code, ends up
							// here and leaves loadRes false, so the hook fires.
							e.printStackTrace();
							loadRes = false;
						}
					}

					// A first install, or a newer version whose major version differs from the old
					// one (isFirstRunAfterUpgradeFrom), triggers the native first-run hook.
					if (!loadRes) {
						CocosHelper.getMainView().post(new FirstRunTimeTask());
					}

				}
			}
		}

		// Runs on every start, whether or not anything above changed.
		LifecycleHelper.onStart();

	}

	@Override
	public void onStop() {
		CocosHelper.log("FishingJoyWrapper", "onStop");
		super.onStop();
		if (FlurryHelper.isEnabled()) {
			CocosHelper.log("FlurryAPIWrapper", "onEndSession");
			if (FlurryHelper.isEnabled()) {
				FlurryAgent.onEndSession(this);
			}
		}
	}

}
