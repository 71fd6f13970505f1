/*
 * Static bridge between native game code and Java services. The native declarations are entry
 * points into the engine. The plain static methods are Java entry points, and most forward
 * straight to a helper or manager. Some requests (alerts, the exit prompt, input dialogs, game
 * config, mission counts and long SQL) are wrapped in Runnable tasks and posted to the handler
 * from CocosHelper.getHandler. These run later on that handler's thread, not on the caller's.
 * Storage, queries, payments, analytics, ads and device info are delegated with no extra logic.
 */
package org.cocos2dx.lib;

import android.os.Build;
import android.os.Handler;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Hashtable;

import org.cocos2dx.FishGame.CustomerService;
import org.cocos2dx.FishGame.FishingJoyWrapper;
import org.cocos2dx.FishGame.RedeemWrapper;
import org.cocos2dx.ShareKit.FacebookShareData;
import org.cocos2dx.ShareKit.ShareData;
import org.cocos2dx.ShareKit.ShareSession;
import org.cocos2dx.xiaomi.box.XiaoMiBoxOverlay;

public class NativeWrapper {
	public NativeWrapper() {
	}

	public static native void nativeExitGame();

	public static native void nativeGiveMoreGameReward(int type, int count);

	public static void MoreGame_show() {
		GameAdapterRegistry.showMoreGame();
	}

	public static void MoreGame_checkReward() {
		GameAdapterRegistry.checkMoreGameReward();
	}

	public static void actionEnd() {
	}

	/**
	 * Methods marked native are bound to the loaded native library. Calling one before its library
	 * is loaded throws UnsatisfiedLinkError.
	 */
	public static native String nativeGetProductInfo(String productId);

	public static native void nativeTapjoyEarnedTapPoints(int points);

	public static native void nativeTapjoyGetUpdatePoints(String currencyName, int pointTotal);

	public static native void nativeDidReceivedProducts(String products);

	public static native void nativeDidCompleteTransaction(String storeId);

	public static native void nativeDidFailedTransaction(String storeId);

	public static native void nativeUpdateVipInfo();

	public static native boolean nativeIsSupportVip();

	public static native boolean nativeFlurryEnabled();

	public static native boolean nativeIAPEnabled();

	public static native boolean nativeTapjoyEnabled();

	public static native boolean nativeMoreGameEnabled();

	public static native boolean nativeGameCenterEnabled();

	public static native boolean nativeDataStatEnabled();

	public static native boolean nativeUnlockWeaponEnabled();

	public static native boolean nativeShareEventOpened();

	public static native boolean nativeAutoUpdateEnabled();

	public static native boolean nativeShareKitEnabled();

	public static native boolean nativeShortCutEnabled();

	public static native boolean nativeIsJalvaTiaAdEnabled();

	public static native boolean nativeIsSupportAds();

	public static native void nativeOnAppFirstRunTime();

	public static void showLoadingAnimation() {
		FishingJoyWrapper.showLoadingAnimation();
	}

	public static void hideLoadingAnimation() {
		FishingJoyWrapper.hideLoadingAnimation();
	}

	/**
	 * Logs the request, then shows the alert later through a posted AlertViewTask that carries
	 * serialNum. If no handler exists, nothing is shown.
	 */
	public static void showAlertView(int serialNum, String title, String msg, String[] buttonsTitle) {
		Handler handler = CocosHelper.getHandler();
		CocosHelper.log("AlertViewWrapper", "showAlertView(serial: " + serialNum + ", title: " + title + ", message: "
				+ msg + ")");
		if (handler != null) {
			AlertViewTask task = new AlertViewTask(title, msg, buttonsTitle, serialNum);
			handler.post(task);
		}
	}

	public static void cancelNotification() {
		FishingJoyWrapper.cancelNotifications();
	}

	/**
	 * Passes both arguments unchanged to FishingJoyWrapper.scheduleNotification.
	 */
	public static void pushNotification(boolean isChinese, int args) {
		FishingJoyWrapper.scheduleNotification(isChinese, args);
	}

	/**
	 * Sends message code 1010 to FishingJoyWrapper's handler, and removeWaitingDialog sends 1011.
	 * Both do nothing while that handler is null.
	 */
	public static void showWaitingDialog() {
		if (FishingJoyWrapper.messageHandler != null) {
			FishingJoyWrapper.messageHandler.sendEmptyMessage(1010);
		}
	}

	public static void removeWaitingDialog() {
		if (FishingJoyWrapper.messageHandler != null) {
			FishingJoyWrapper.messageHandler.sendEmptyMessage(1011);
		}
	}

	/**
	 * The exit-confirm prompt is posted as a task, so this returns before the prompt appears, and
	 * no handler means no prompt.
	 */
	public static void showGameLayerExitConfirm() {
		Handler handler = CocosHelper.getHandler();
		if (handler != null) {
			GameLayerExitConfirmTask task = new GameLayerExitConfirmTask();
			handler.post(task);
		}
	}

	public static void showInputDialog(String title, String message) {
		Handler handler = CocosHelper.getHandler();
		if (handler != null) {
			InputDialogTask task = new InputDialogTask(title, message);
			handler.post(task);
		}
	}

	public static native void nativeConfirmExitGameLayer();

	public static native void nativeCancelExitGameLayer();

	/**
	 * killApp only calls this, so it too posts an ExitGameTask instead of exiting at once.
	 */
	public static void queryExitGame() {
		Handler handler = CocosHelper.getHandler();
		if (handler != null) {
			ExitGameTask task = new ExitGameTask();
			handler.post(task);
		}
	}

	public static void killApp() {
		queryExitGame();
	}

	public static native void nativeDecryptGameConfigInfo(String data);

	/**
	 * Needs CocosHelper.getHandler() to return a handler. The task runs later, so this returns
	 * before any configuration is fetched; downloadGameConfig works the same way.
	 */
	public static void getGameConfig(String needLog) {
		CocosHelper.getHandler().post(new GameConfigTask(needLog));
	}

	public static void downloadGameConfig(String url) {
		CocosHelper.getHandler().post(new GameConfigDownloadTask(url));
	}

	public static native void nativeParseGameConfigPath(String path);

	public static void showOffers() {
		TapPointsManager.showOffers();
	}

	public static void getTapPoints() {
		TapPointsManager.getTapPoints();
	}

	public static void spendTapPoints(int points) {
		TapPointsManager.spendTapPoints(points);
	}

	public static void dialCustomerService() {
		CustomerService.dialCustomerService();
	}

	public static void openWeb(String url) {
		CocosHelper.openWeb(url);
	}

	public static void openCustomerService() {
		CustomerService.showDialog();
	}

	/**
	 * Each key/value getter and setter passes its arguments through to CocosHelper unchanged.
	 */
	public static boolean getBooleanForKey(String key, boolean defaultValue) {
		return CocosHelper.getBooleanForKey(key, defaultValue);
	}

	public static int getIntegerForKey(String key, int defaultValue) {
		return CocosHelper.getIntegerForKey(key, defaultValue);
	}

	public static float getFloatForKey(String key, float defaultValue) {
		return CocosHelper.getFloatForKey(key, defaultValue);
	}

	public static String getStringForKey(String key, String defaultValue) {
		return CocosHelper.getStringForKey(key, defaultValue);
	}

	public static void setBooleanForKey(String key, boolean value) {
		CocosHelper.setBooleanForKey(key, value);
	}

	public static void setIntegerForKey(String key, int value) {
		CocosHelper.setIntegerForKey(key, value);
	}

	public static void setFloatForKey(String key, float value) {
		CocosHelper.setFloatForKey(key, value);
	}

	public static void setStringForKey(String key, String value) {
		CocosHelper.setStringForKey(key, value);
	}

	/**
	 * The update is posted as a MissionCountTask and written after this returns, so a
	 * getMissionCount issued right away may not see it.
	 */
	public static void setMissionCount(final int missionId, final int campaignType, final int count) {
		CocosHelper.getHandler().post(new MissionCountTask(missionId, campaignType, count));
	}

	/**
	 * Queries synchronously and stores the result in the shared static MissionManager.missionCount
	 * before returning it.
	 */
	public static int getMissionCount(int campaignId, int level) {
		return MissionManager.missionCount = MissionManager.getInstance().queryMissionCount(campaignId, level);
	}

	public static native String getJavaBase64Chars();

	public static native void downloadMissionsFile(final String url);

	public static native String nativeGetAutoFollowUid();

	public static native String nativeGetAliTVPrikey();

	public static native int nativeGetChannalID();

	public static native void nativeDidLoginSuccess();

	public static native void nativeDidLoginFailed();

	public static native void nativeDisableCMOMP();

	public static native void nativeInputDialogConfirmed(String inputText);

	public static native void nativeRedeemSuccess(int amount);

	public static native void nativeRedeemFailed();

	public static native void nativeAddSpecialDeviceReward(int index, int points);

	public static native void nativeDidShareSuccess();

	public static native void nativeSetAdsConfig(int adType, int flags2, boolean x);

	public static native void nativeSetGameScenePause(boolean pause);

	public static native void nativeSetGameActived(boolean active);

	public static native void nativeSetBackgroundMusicVolume(float volume);

	public static native void nativeAdViewWillShow();

	public static native void nativeAdViewWillHide();

	public static native void nativeClickedButtonAtIndex(int flags, int index);

	public static void shareItem(Hashtable shareInfo) {
		ShareSession.shareItem(shareInfo);
	}

	public static void shareItemToTwitter(final Hashtable shareInfo) {
		ShareData.shareItem(shareInfo);
	}

	public static void shareItemToFacebook(final Hashtable shareInfo) {
		FacebookShareData.shareItem(shareInfo);
	}

	/**
	 * Asks native code for the channel id on the first call only and caches it zero-padded to six
	 * digits; for example, 42 becomes "000042". Later calls return the cached string.
	 */
	public static String getChannalIDString() {
		if (channalIDString == null) {
			int channalID = NativeWrapper.nativeGetChannalID();
			channalIDString = String.format("%06d", channalID);
		}
		return channalIDString;
	}

	/**
	 * Cache for getChannalIDString; null means the id has not been fetched yet.
	 */
	private static String channalIDString = null;

	public static boolean networkAvailable() {
		return CocosHelper.isNetworkAvailable();
	}

	/**
	 * Always logs locally, but reaches Flurry only when FlurryHelper.isEnabled() is true, with
	 * null parameters. The two-argument overload leaves the whole decision to FlurryHelper.
	 */
	public static void logEvent(String event) {
		CocosHelper.log("FlurryAPIWrapper", "logEvent(" + event + ")");
		if (FlurryHelper.isEnabled()) {
			FlurryAgent.logEvent(event, null);
		}
	}

	public static void logEvent(String event, Hashtable parameters) {
		FlurryHelper.logEvent(event, parameters);
	}

	public static void addPayment(String productID) {
		PaymentManager.addPayment(productID);
	}

	public static void requestProductData(String productID, int nID, int actionAfterFinish) {
		PaymentManager.requestProductData(productID, nID, actionAfterFinish);
	}

	public static void afterLogin() {
		PaymentManager.afterLogin();
	}

	public static boolean networkReachable() {
		return PaymentManager.isNetworkReachable();
	}

	public static void networkUnReachableNotify() {
		PaymentManager.notifyNetworkUnreachable();
	}

	public static void networkUnAvailableNotify() {
		FishingJoyWrapper.notifyNetworkUnavailable();
	}

	/**
	 * Passes the literal string "null" as the first argument to ProductInfoSender, not a null
	 * reference.
	 */
	public static void sendProductInfoToJava(String jsonString) {
		ProductInfoSender.send("null", jsonString);
	}

	public static void reportScore(int score, String leaderboardID) {
		GameCenterHelper.reportScore(score, leaderboardID);
	}

	public static void showLeaderboard(String leaderboardID) {
		GameCenterHelper.showLeaderboard(leaderboardID);
	}

	public static void showAchievements() {
		GameCenterHelper.showAchievements();
	}

	public static void submitAchievement(String achievementID, double percentComplete) {
		GameCenterHelper.submitAchievement(achievementID, percentComplete);
	}

	public static void showGameCenterEntrance(boolean flag) {
		GameCenterHelper.showGameCenterEntrance(flag);
	}

	public static void dataFlush() {
		CocosHelper.flush();
	}

	public static boolean isSmsMaybeBlocked(String key) {
		return CocosHelper.isSmsMaybeBlocked(key);
	}

	/**
	 * With longSync false, the statement runs on the calling thread before returning. With true,
	 * it is posted as an SqlExecTask, so its effects may not be visible when this returns.
	 */
	public static void execSQL(String value, boolean longSync) {
		if (!longSync) {
			SqlHelper.getInstance().execute(value);
		} else {
			CocosHelper.getHandler().post(new SqlExecTask(value));
		}
	}

	/**
	 * This query and the ones below run synchronously on the calling thread and return SqlHelper's
	 * results as raw ArrayList.
	 */
	public static ArrayList querySQLToGetDRRecords(String sql) {
		return SqlHelper.getInstance().queryRecords(sql);
	}

	public static ArrayList querySQLToGetPlayerEntities(String sql) {
		return SqlHelper.getInstance().queryPlayerEntities(sql);
	}

	public static ArrayList querySQLToGetDRRecordDetails(String sql) {
		return SqlHelper.getInstance().queryRecordDetails(sql);
	}

	public static int execSQLToGetCount(String sql) {
		return SqlHelper.getInstance().getCount(sql);
	}

	public static ArrayList querySQLToGetDRFreeWeapons(String sql) {
		return SqlHelper.getInstance().queryFreeWeapons(sql);
	}

	public static void removeBannerAd() {
	}

	public static void removeInnerAd() {
		AdManager.removeInnerAd();
	}

	public static void showInnerAd() {
		AdManager.showInnerAd();
	}

	public static void showFullScreenAd() {
	}

	public static void hideFullScreenAd() {
	}

	public static boolean isSupportAds() {
		return AdManager.isSupportAds() ;
	}

	public static void showBannerAd(int b) {
	}

	public static void hideBannerAd(int b) {
	}

	public static void forceHideBannerAd(int b) {
	}

	public static void showFistHelpImage() {
	}

	/**
	 * Reads index 0 of the shared static XiaoMiBoxOverlay.circlePoint array; getPointY reads index
	 * 1.
	 */
	public static float getPointX() {
		return XiaoMiBoxOverlay.circlePoint[0];
	}

	public static float getPointY() {
		return XiaoMiBoxOverlay.circlePoint[1];
	}

	public static String getIMSI() {
		return CocosHelper.getIMSI();
	}

	/**
	 * True only for API levels below 10; SDK_INT 10 itself returns false.
	 */
	public static boolean isLessThanAndroidSDK233() {
		return Build.VERSION.SDK_INT < 10;
	}

	public static void showRedeemView() {
		RedeemWrapper.showInputDialog();
	}

	public static String getUID() {
		return CocosHelper.getUID();
	}

	public static void saveToPhoto(String strObj) {
		CocosHelper.saveToPhoto(strObj);
	}

	public static String getMacAddress() {
		return CocosHelper.getMacAddress();
	}

	public static String getPhoneNum() {
		return CocosHelper.getPhoneNum();
	}

	public static String getVersionName() {
		return CocosHelper.getVersionName();
	}

	public static int getVersionCode() {
		return CocosHelper.getVersionCode();
	}

	/**
	 * Width and height come from ScreenInfo, not from the surface size stored in the renderer.
	 */
	public static int getWidth() {
		return ScreenInfo.getWidth();
	}

	public static int getHeight() {
		return ScreenInfo.getHeight();
	}

	public static float getPanelSizeInInch() {
		return ScreenInfo.getPanelSizeInInch();
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

}
