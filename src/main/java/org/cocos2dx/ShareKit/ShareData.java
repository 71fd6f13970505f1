/*
 * Entry point for sharing a game item to Twitter. initialize builds one shared TwitterClient with
 * a fixed connection callback, shareItem posts the dictionary to the Cocos handler, and
 * handleShareItem opens SHKTwitterActivity when the client is authorized or starts authorization
 * otherwise. In both cases the item stays available through getPendingItem.
 */
package org.cocos2dx.ShareKit;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Hashtable;

import org.cocos2dx.lib.CocosHelper;

public final class ShareData extends ShareKitBase {
	static TwitterClient sharer;
	private static boolean initialized = false;
	private static Hashtable pendingItem = null;
	
	private static final TwitterCallback callback = new TwitterConnectCallback();
	
	public static TwitterClient getSharer(){
		return sharer;
	}

	/**
	 * Calls after the first successful one only log; a call made while native sharing is disabled
	 * leaves initialized false, so a later call can still build the client.
	 */
	public static void initialize(Activity activity, String consumerKey, String consumerSecret) {
		if (isNativeEnabled()) {
			if (initialized) {
				log("initialized");
			} else {
				sharer = new TwitterClient(activity, consumerKey, consumerSecret);
				sharer.setCallback(callback);
				initialized = true;
			}
		}
	}

	private static void log(String msg) {
		if (logEnabled) {
			Log.d("SHKTwitter", msg);
		}
	}

	public static void shareItem(Hashtable dict) {
		log("shareItem to Twitter!");
		log("shareItem:" + dict.toString());
		if (isNativeEnabled()) {
			CocosHelper.getHandler().post(new TwitterShareRunnable(dict));
		}
	}

	/**
	 * initialize must have created sharer before this runs.
	 */
	protected static void handleShareItem(Hashtable dict) {
		log("handleShareItem");
		// Set even when CocosHelper.isNetworkAvailable() is false, unlike the Facebook and Weibo paths.
		pendingItem = dict;
		if (CocosHelper.isNetworkAvailable()) {
			if (sharer.isAuthorized()) {
	            try{
	    			Intent intent = new Intent(CocosHelper.getActivity(), SHKTwitterActivity.class);
	    			CocosHelper.getActivity().startActivity(intent);
	    		}catch (Exception e) {
	    			CocosHelper.getHandler().post(new TwitterShareFailedToast());
	    			e.printStackTrace();
	    		}				
			} else {
				sharer.startAuthorization();
			}
		}
	}
	
	public static Hashtable getPendingItem(){
		return pendingItem;
	}
}
