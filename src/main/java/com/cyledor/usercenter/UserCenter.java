/*
 * Keeps the app id, secret key and context in static fields shared by every instance, runs logout
 * as a background task and turns its JSON answer into a handler message. The constructor must run
 * first, because addCommonParams and logout read the static context.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用户中心: 登录状态与注销
 */
public class UserCenter {
	public static final int MSG_LOGOUT_SUCCESS = 30000;
	public static final int MSG_LOGOUT_FAILED = 30001;

	static String appId;
	static String secretKey;
	private static Context context;

	public String loginToken;
	public String urlTo;
	/** 服务器时间与本地时间之差, 秒 */
	public long timeOffset;
	/** "1" 开, "0" 关 */
	public String switchFlag = "1";
	Handler handler;

	public UserCenter(Context ctx, String appId, String secretKey, Handler handler) {
		// Only the application context is kept, so the static field does not hold on to the
		// calling activity.
		context = ctx.getApplicationContext();
		UserCenter.appId = appId;
		UserCenter.secretKey = secretKey;
		ApiHelper.Secret_key = secretKey;
		this.handler = handler;
	}

	public void logout() {
		if (ApiHelper.checkNetworkAvailable(context, handler)) {
			new LogoutTask(this).execute();
		}
	}

	/**
	 * Requires appId and context to have been set by a constructor; otherwise null values go into
	 * params.
	 */
	static void addCommonParams(HashMap params) {
		params.put("app_id", appId);
		params.put("device_id", ApiHelper.getDeviceId(context));
		params.put("net_type", ApiHelper.getNetworkTypeCode(context));
	}

	void handleLogout(String result, Handler handler) {
		Message msg = new Message();
		// A switched-off answer is handled by ApiHelper and returns here, so the logout codes are
		// not sent.
		if (ApiHelper.handleSwitchOff(result, msg, handler)) {
			return;
		}
		// Failure is the default: an answer that is not JSON, an empty status, or any status other
		// than "1" reaches the handler as MSG_LOGOUT_FAILED, with the raw result in obj.
		msg.what = MSG_LOGOUT_FAILED;
		msg.obj = result;
		try {
			JSONObject json = new JSONObject(result);
			if (!ApiHelper.isStatusEmpty(json) && "1".equals(json.getString("status"))) {
				// Dropping the token on status "1" means later code sees the user as logged out.
				loginToken = null;
				msg.what = MSG_LOGOUT_SUCCESS;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(msg);
	}
}
