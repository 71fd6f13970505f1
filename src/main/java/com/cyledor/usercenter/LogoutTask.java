/*
 * Runs the user/logout API call off the UI thread and hands the response string to
 * UserCenter.handleLogout on the main thread.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;

import java.util.HashMap;

final class LogoutTask extends AsyncTask {
	private UserCenter userCenter;

	LogoutTask(UserCenter uc) {
		userCenter = uc;
	}
	protected final Object doInBackground(Object[] params) {
		HashMap hashMap = new HashMap();
		hashMap.put("login_token", userCenter.loginToken);
		UserCenter.addCommonParams(hashMap);
		// The signed payload is built before postApiRequest runs, so it uses the Secret_key stored
		// by an earlier request.
		String strResult = ApiHelper.postApiRequest(
				UserCenter.appId, UserCenter.secretKey, "user", "logout",
				ApiHelper.buildSignedJson(hashMap), userCenter.urlTo, userCenter.timeOffset, userCenter.switchFlag);
		return strResult;
	}
	protected final void onPostExecute(Object o) {
		String result = (String) o;
		userCenter.handleLogout(result, userCenter.handler);
	}
}
