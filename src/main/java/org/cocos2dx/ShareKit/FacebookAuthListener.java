/*
 * Receives the outcome of the Facebook login dialog for ShareFacebookActivity. Success saves the
 * session token and its expiry into the activity's preferences. Cancel, dialog error and Facebook
 * error each close the activity, and the two error paths show a toast on the game activity's UI
 * thread first.
 */
package org.cocos2dx.ShareKit;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.FacebookError;

import org.cocos2dx.lib.CocosHelper;

final class FacebookAuthListener implements com.facebook.android.Facebook.DialogListener {
	final ShareFacebookActivity activity;
	
	FacebookAuthListener(ShareFacebookActivity activity){
		this.activity = activity;
	}
	
	public final void onCancel() {
		ShareFacebookActivity.log("User canceled Login");
		activity.finish();
	}

	public final void onComplete(Bundle values) {
		ShareFacebookActivity.log("LoginDialog: onComplete");
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putString("access_token", activity.facebook.getAccessToken());
		editor.putLong("access_expires", activity.facebook.getAccessExpires());
		// commit writes synchronously; the activity stays open on this path, unlike the other
		// three outcomes.
		editor.commit();
	}

	public final void onError(DialogError e) {
		CocosHelper.getActivity().runOnUiThread(new FacebookLoginErrorToast());
		activity.finish();
	}

	public final void onFacebookError(FacebookError e) {
		CocosHelper.getActivity().runOnUiThread(new FacebookLoginFailedToast());
		activity.finish();
	}

}
