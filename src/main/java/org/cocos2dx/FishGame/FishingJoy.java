/*
 * Game activity that wires up rendering and the surrounding services at startup, then asks the
 * launcher once for a home-screen shortcut. onCreate runs in a fixed order. The GL surface and
 * CocosHelper come first, because later steps read the activity, handler and channel from
 * CocosHelper. Optional auto-update, analytics, sharing, statistics and TV setup follow, and the
 * shortcut step comes last so its early returns skip nothing else. onDestroy hands teardown to
 * LifecycleHelper after the superclass has run.
 */
package org.cocos2dx.FishGame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.flurry.android.FlurryAgent;

import org.cocos2dx.IAPAliTV.AliTVAdapter;
import org.cocos2dx.ShareKit.ShareData;
import org.cocos2dx.ShareKit.ShareSession;
import org.cocos2dx.lib.AliTVHelper;
import org.cocos2dx.lib.AnalyticsManager;
import org.cocos2dx.lib.AutoUpdater;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lib.CocosHelper;
import org.cocos2dx.lib.GameAdapterRegistry;
import org.cocos2dx.lib.LifecycleHelper;
import org.cocos2dx.lib.NativeWrapper;
import org.cocos2dx.lib.ShortcutHelper;
import org.cocos2dx.lib.StatisticsManager;

public class FishingJoy extends FishingJoyWrapper {
	/**
	 * Credential fields passed to AnalyticsManager, ShareData and StatisticsManager in onCreate;
	 * the two Weibo values go in as system properties rather than as arguments.
	 */
	private final String analyticsAppId = "YOUR_ANALYTICS_APP_ID";
	private final String analyticsAppSecret = "YOUR_ANALYTICS_APP_SECRET";

	private final String weiboConsumerKey = "YOUR_WEIBO_CONSUMER_KEY";
	private final String weiboConsumerSecret = "YOUR_WEIBO_CONSUMER_SECRET";
	private final String shareKitAppId = "YOUR_SHAREKIT_APP_ID";
	private final String shareKitAppSecret = "YOUR_SHAREKIT_APP_SECRET";
	
	private final String statsAppId = "YOUR_STATS_APP_ID";
	private final String statsAppKey = "YOUR_STATS_APP_KEY";
	private final String spareKey = "YOUR_SPARE_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Init game GL surface view.
		mGLSurfaceView = (Cocos2dxGLSurfaceView)findViewById(R.id.game_gl_surfaceview);
        mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());

        // Init cocos helper.
        CocosHelper.prepare();
        // CocosHelper must be initialised here because the auto-update, statistics and shortcut
        // steps below read its activity, handler or channel.
        CocosHelper.init(this, mGLSurfaceView);

        // Init auto updater.
        if (CocosHelper.isAutoUpdateEnabled()) {
        	// The notifier is registered as listener before checkVersion, so the version response
        	// has somewhere to go.
        	autoUpdateNotifier = new FishingJoyAutoUpdateNotifier();
            AutoUpdater.setListener(autoUpdateNotifier);
            AutoUpdater.checkVersion(FishingJoyAutoUpdateNotifier.getCheckVersionUrl());
        }
                
        // Config Analytics
        FlurryAgent.setLogEnabled(false);
        AnalyticsManager.setUp();
        AnalyticsManager.init(this, analyticsAppId, analyticsAppSecret, this, this);
        GameAdapterRegistry.init();

        LifecycleHelper.onCreate(this);
		// These properties are set before ShareSession.initialize, so they are in place when
		// sharing starts up.
		System.setProperty("weibo4j.oauth.consumerKey", weiboConsumerKey); 
        System.setProperty("weibo4j.oauth.consumerSecret", weiboConsumerSecret); 
        ShareSession.initialize();
        ShareData.initialize(this, shareKitAppId, shareKitAppSecret);
        
        // Init statistics manager.
        if (StatisticsManager.isEnabled()) {
        	StatisticsManager.init(statsAppId, statsAppKey, CocosHelper.getChannel()); 
        }
        
        if (AliTVHelper.isAliTV()) {
        	AliTVAdapter.initialized();
        }

        // add short-cut
        boolean enabled = NativeWrapper.nativeShortCutEnabled();
        if (!enabled) {
        	CocosHelper.log("ShortCut", "nativeEnabled return false!");
        }
        
        // Shortcut creation is skipped when native code disables it or ShortcutHelper reports one
        // already installed; both returns come after all other setup.
        if (!enabled)
			return;
        
        if (ShortcutHelper.isShortcutInstalled())
			return;
        //initialize short-cut
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");

		// if duplicate
		shortcut.putExtra("duplicate", false);

		// name
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, CocosHelper.getActivity()
				.getString(R.string.app_name));

		// icon
		Parcelable icon = Intent.ShortcutIconResource.fromContext(CocosHelper.getActivity().getApplicationContext(),
				R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		// intent
		Intent intent = new Intent(CocosHelper.getActivity().getApplicationContext(), CocosHelper.getActivity()
				.getClass());
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// The target is the current activity's class with MAIN/LAUNCHER, and duplicate=false asks
		// the launcher not to add a second copy.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

		// send
		CocosHelper.getActivity().sendBroadcast(shortcut);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LifecycleHelper.onDestroy();
	}
}
