/*
 * Entry point for sharing a game item to Facebook. shareItem posts the dictionary to the Cocos
 * handler, and handleShareItem then stores it as the pending item and launches
 * ShareFacebookActivity, which can read it back through getPendingItem.
 */
package org.cocos2dx.ShareKit;

import android.content.Intent;
import android.util.Log;

import java.util.Hashtable;

import org.cocos2dx.lib.CocosHelper;

public final class FacebookShareData extends ShareKitBase {
	private static Hashtable pendingItem = null;
	
	public static Hashtable getPendingItem(){
		return pendingItem;
	}

	private static void log(String msg) {
		if (logEnabled) {
			Log.d("SHKFacebook", msg);
		}
	}

	public static void shareItem(Hashtable dict) {
		log("shareItem to Facebook!");
		log("shareItem:" + dict.toString());
		if (isNativeEnabled()) {
			CocosHelper.getHandler().post(new FacebookShareRunnable(dict));
		}
	}

	/**
	 * Does nothing when the network is unavailable, leaving any earlier pendingItem in place; if
	 * starting the activity throws, a failure toast is posted instead.
	 */
	protected static void handleShareItem(Hashtable dict) {
		log("handleShareItem");
		if (CocosHelper.isNetworkAvailable()) {
			pendingItem = dict;
			try{
				Intent intent = new Intent(CocosHelper.getActivity(), ShareFacebookActivity.class);
				CocosHelper.getActivity().startActivity(intent);
			}catch (Exception e) {
				CocosHelper.getHandler().post(new FacebookShareFailedToast());
				e.printStackTrace();
			}
		}
	}
}
