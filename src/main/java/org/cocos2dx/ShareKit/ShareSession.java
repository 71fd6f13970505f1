/*
 * Entry point for sharing a game item to Sina Weibo. initialize creates the Weibo client,
 * shareItem posts the dictionary to the Cocos handler, and handleShareItem stores it as pending
 * and either opens ShareActivity at once when a token is held or runs Weibo authorization first.
 * onAuthorized and onShareFinished continue that flow, and toasts go through the static handler.
 */
package org.cocos2dx.ShareKit;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.api.FriendshipsAPI;

import java.util.Hashtable;

import org.cocos2dx.FishGame.R;
import org.cocos2dx.lib.NativeWrapper;
import org.cocos2dx.lib.CocosHelper;

public final class ShareSession extends ShareKitBase {
	private static Weibo weibo;
	private static Hashtable pendingItem = null;
	/**
	 * Stays null until set outside this class; handleShareItem uses it to choose between sharing
	 * directly and authorizing.
	 */
	public static Oauth2AccessToken accessToken = null;
	static Handler handler = new SinaWeiboHandler();
	
	public static Hashtable getPendingItem(){
		return pendingItem;
	}
	
	private static void log(String msg) {
		if (logEnabled) {
			Log.d("SHKSinaWeibo", msg);
		}
	}

	public static void shareItem(Hashtable dict) {
		log("shareItem:" + dict.toString());
		if (isNativeEnabled()) {
			CocosHelper.getHandler().post(new SinaWeiboShareRunnable(dict));
		}
	}

	protected static void handleShareItem(Hashtable dict) {
		log("handleShareItem");
		if (CocosHelper.isNetworkAvailable()) {
			pendingItem = dict;
			if (ShareSession.accessToken != null) {
				openShareActivity();
			}else{
				try{
					// weibo is set only by initialize, so without it this call throws and the
					// failure toast shows.
					weibo.authorize(CocosHelper.getActivity(), new AuthDialogListener());
				}catch (Exception e) {
					showShareFailed();
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void initialize(){
		log("initialized");
		if (isNativeEnabled()) {
			weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://www.game-site.example");
		}
	}
	
	/**
	 * Needs accessToken set; otherwise the exception lands in the catch and the failure toast
	 * shows.
	 */
	public static void openShareActivity(){
		try{
			Intent shareIntent = new Intent(CocosHelper.getActivity(), ShareActivity.class);
			shareIntent.putExtra("com.weibo.android.accesstoken", accessToken.getToken());
			shareIntent.putExtra("com.weibo.android.token.expires", accessToken.getExpiresTime());
			CocosHelper.getActivity().startActivity(shareIntent);
		}catch (Exception e) {
			showShareFailed();
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs only when the native side reports the share event opened. The first follow request is
	 * always sent then; the second uses a uid from native code and is skipped when it parses to 0.
	 * A non-numeric uid throws after the first request has gone out, and the error is only
	 * printed.
	 */
	public static void followAccounts() {
		try {
			if (NativeWrapper.nativeShareEventOpened()) {
				FriendshipsAPI friendshipsAPI = new FriendshipsAPI(accessToken);
				friendshipsAPI.create(2080250913L, CocosHelper.getActivity().getResources().getString(R.string.strShareAutoFollowName1), 
						new FriendshipListener());
				
				long uid = Long.parseLong(NativeWrapper.nativeGetAutoFollowUid());
				if (uid != 0) {
					friendshipsAPI.create(uid, CocosHelper.getActivity().getResources().getString(R.string.strShareAutoFollowName2), 
							new FriendshipListener());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Authorized: the item waiting through authorization goes on to sharing, and the game's accounts are followed. */
	public static void onAuthorized() {
		openShareActivity();
		followAccounts();
	}

	/** The pending item has been shared. */
	public static void onShareFinished() {
		pendingItem = null;
	}

	public static void showShareFailed(){
		handler.post(new SinaWeiboShareFailedToast());
	}
	
	public static void showShareSucceeded(){
		handler.post(new SinaWeiboShareSuccessToast());
	}
}
