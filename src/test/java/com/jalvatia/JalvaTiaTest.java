/*
 * Tests the JalvaTia singleton against a StubServer that is started once per class. setUp clears
 * recorded requests, builds a fresh activity, removes any message listener and calls init. It then
 * waits until the fetched app info has sizetpl 0.7 and scan is 1, so every test begins with the
 * stub configuration loaded. The tests cover what init fetches and rejects, the inner ad's display
 * limits and click, skipping the inner ad when the market app is present, and the logging and
 * test-mode switches. Because the instance is shared, settings that one test changes are undone in
 * setUp or in a finally block.
 */
package com.jalvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import com.jalvatia.listener.MessageListener;
import com.jalvatia.monitor.ArchiveDownloader;
import com.jalvatia.monitor.ScanConfig;
import com.jalvatia.request.FixedAdRequest;
import com.jalvatia.util.ConfigStore;
import com.jalvatia.util.DeviceInfo;
import com.jalvatia.view.InnerAdView;

import java.security.InvalidParameterException;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.AdServer;
import stubserver.StubServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class JalvaTiaTest {
	private Activity activity;
	/**
	 * getInstance returns the same object in every test, so state carries over between tests.
	 */
	private final JalvaTia jalvaTia = JalvaTia.getInstance();
	private boolean updated;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() throws Exception {
		StubServer.clearRequests();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Cleared so that a listener set by an earlier test cannot fire during this one.
		jalvaTia.setMsgListener(null);
		jalvaTia.init(activity, AdServer.APP_ID, "admob-1", "1.0.2");
		Wait.until("the app info", new Wait.Condition() {
			public boolean holds() {
				return jalvaTia.getAppInfo().getSizetpl() == 0.7 && jalvaTia.getScan() == 1;
			}
		});
	}

	private List<StubServer.Request> requests(String host) {
		return StubServer.requests(host);
	}

	@Test
	public void initFetchesConfigAppInfoAndSession() throws Exception {
		jalvaTia.setMsgListener(new MessageListener() {
			public void onUpdated() {
				updated = true;
			}
		});
		jalvaTia.init(activity, AdServer.APP_ID, "admob-1", "1.0.2");
		// The session is done once the update callback has fired and exactly two requests have
		// reached the ad host. The second of these is the session request checked below.
		Wait.until("the session", new Wait.Condition() {
			public boolean holds() {
				return updated && requests("atm.adnetwork.example").size() == 2;
			}
		});

		// These values come from the stub server's configuration.
		assertEquals(60, jalvaTia.getImpressInterval());
		assertEquals(20, jalvaTia.getImpressDuration());
		assertEquals(2, jalvaTia.getAppInfo().getNewcon());
		assertTrue(ScanConfig.getInstance(activity).getBoolean("switch", false));
		assertEquals("1.0.2", ScanConfig.getInstance(activity).getString("appv", ""));
		StubServer.Request session = requests("atm.adnetwork.example").get(1);
		assertEquals("/ses/", session.path);
		// The session request carries the device check id as the ckid parameter.
		assertEquals(DeviceInfo.getInstance().getChkID(), session.param("ckid"));
	}

	@Test
	public void initRejectsBadArguments() {
		try {
			// A version ending in a dot is rejected with InvalidParameterException.
			jalvaTia.init(activity, AdServer.APP_ID, "", "v1.");
			throw new AssertionError("a version ending in a dot was taken");
		} catch (InvalidParameterException expected) {
		}
		// InvalidParameterException is a subclass of IllegalArgumentException, so this catch
		// accepts either exception for an empty id.
		try {
			jalvaTia.init(activity, "", "", "1.0");
			throw new AssertionError("an empty id was taken");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void innerAdShowsOncePerDayAndFiveTimesInAll() {
		ConfigStore store = new ConfigStore(activity);
		// Resets the display counter and last date, so the first showInnerAd is allowed.
		store.saveIntConfig("count", 0);
		store.saveStringConfig("time", "");

		InnerAdView ad = jalvaTia.showInnerAd(activity);
		assertNotNull(ad);
		assertNotNull(ad.getParent());
		assertEquals(View.VISIBLE, ad.getVisibility());
		// The stored date now matches today, so a second show on the same day returns null.
		assertNull("a second ad the same day", jalvaTia.showInnerAd(activity));

		// An earlier date counts as a new day and allows another show.
		store.saveStringConfig("time", "2000-01-01");
		assertNotNull("the next day", jalvaTia.showInnerAd(activity));
		store.saveStringConfig("time", "2000-01-01");
		// Once the count reaches 5, no ad is shown even on a new day.
		store.saveIntConfig("count", 5);
		assertNull("after five in all", jalvaTia.showInnerAd(activity));
	}

	@Test
	public void innerAdClickInstallsTheMarket() {
		new ConfigStore(activity).saveIntConfig("count", 0);
		new ConfigStore(activity).saveStringConfig("time", "");
		InnerAdView ad = jalvaTia.showInnerAd(activity);
		// The ad holds a content group, and the first child of that group is the clickable
		// element.
		ViewGroup content = (ViewGroup) ad.getChildAt(0);
		content.getChildAt(0).performClick();

		// The click starts the download service with a URL that names the market app, and the ad
		// removes its own children.
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertTrue(service.getStringExtra("url").contains(ArchiveDownloader.MARKET_NAME));
		assertEquals(0, ad.getChildCount());
	}

	@Test
	public void innerAdIsSkippedWhenTheMarketIsInstalled() {
		new ConfigStore(activity).saveIntConfig("count", 0);
		new ConfigStore(activity).saveStringConfig("time", "");
		// Registers a launcher activity for the market package, so the package manager reports the
		// market app as installed.
		ResolveInfo market = new ResolveInfo();
		market.activityInfo = new ActivityInfo();
		market.activityInfo.packageName = ArchiveDownloader.MARKET_PACKAGE;
		market.activityInfo.name = ArchiveDownloader.MARKET_CLASS_NAME;
		market.activityInfo.applicationInfo = new ApplicationInfo();
		market.activityInfo.applicationInfo.packageName = ArchiveDownloader.MARKET_PACKAGE;
		Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, market);

		assertNull(jalvaTia.showInnerAd(activity));
	}

	@Test
	public void loggingAndTestModeSwitches() throws Exception {
		final AdEvents answers = new AdEvents();
		// With logging off, the points request must leave no RequestBase log entries.
		jalvaTia.enableLogging(false);
		ShadowLog.clear();
		// The getVG answer arrives through onReturn as the first recorded event.
		jalvaTia.getVG(answers);
		Wait.until("the points", new Wait.Condition() {
			public boolean holds() {
				return answers.list().size() == 1;
			}
		});
		assertTrue(ShadowLog.getLogsForTag("RequestBase").isEmpty());

		jalvaTia.enableLogging(true);
		// In test mode the request URL gains "&test=1" and the stub returns a test banner. Both
		// switches are reset in finally because the instance is shared.
		jalvaTia.setTestMode(true);
		try {
			jalvaTia.request(new FixedAdRequest(activity, 0), "GET", answers);
			Wait.until("the banner", new Wait.Condition() {
				public boolean holds() {
					return answers.list().size() == 2;
				}
			});
		} finally {
			jalvaTia.setTestMode(false);
			jalvaTia.enableLogging(false);
		}
		assertTrue(answers.list().get(1).contains("test ad: banner"));
		assertTrue(ShadowLog.getLogsForTag("RequestBase").get(0).msg.contains("&test=1"));
	}
}
