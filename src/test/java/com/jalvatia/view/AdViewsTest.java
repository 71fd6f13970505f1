/*
 * Tests the ad views: the recommended wall and button, the full-screen ad, the banner and the
 * event ad, all against the stub server. setUp waits until newcon is 2, which confirms the app
 * info is loaded. tearDown resets the static AdServer switches so they cannot leak into later
 * tests. AdEvents records every listener callback; waitFor polls until a named event appears, and
 * startedDownload reads the URL of the next started service. Tests drive each page through its
 * shadow WebViewClient and advance the main looper's clock to trigger timed refresh and hide.
 */
package com.jalvatia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.AdView;
import com.jalvatia.AdEvents;
import com.jalvatia.JalvaTia;
import com.jalvatia.request.EventAdRequest;
import com.jalvatia.request.FixedAdRequest;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubserver.AdServer;
import stubserver.StubServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
	private Activity activity;
	private final JalvaTia jalvaTia = JalvaTia.getInstance();
	private final AdEvents events = new AdEvents();

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() throws Exception {
		StubServer.clearRequests();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		jalvaTia.init(activity, AdServer.APP_ID, "admob-1", "1.0.2");
		Wait.until("the app info", new Wait.Condition() {
			public boolean holds() {
				return jalvaTia.getAppInfo().getNewcon() == 2;
			}
		});
	}

	@After
	public void tearDown() {
		AdServer.setAdsClosed(false);
		AdServer.setOtherSdks(0);
	}

	/**
	 * The event text doubles as the description used when the wait gives up.
	 */
	private void waitFor(final String event) throws Exception {
		Wait.until(event, new Wait.Condition() {
			public boolean holds() {
				return events.has(event);
			}
		});
	}

	private String startedDownload() {
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		// Returns null when no service was started, and consumes the intent when one was.
		return service == null ? null : service.getStringExtra("url");
	}

	@Test
	public void recommendedWallShowsThePageAndItsLinks() throws Exception {
		RecommendedView wall = jalvaTia.showRecommendedAd(activity, events);
		waitFor("present");
		assertNotNull(wall.getParent());
		ShadowWebView page = shadowOf(wall.webView);
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains("/mrg/recommend/"));

		// An APK link is taken over by the wall, which starts the download service with that exact
		// URL.
		page.getWebViewClient().shouldOverrideUrlLoading(wall.webView, AdServer.APK_URL);
		assertEquals(AdServer.APK_URL, startedDownload());

		// The moregame close link removes the wall and reports dismiss after receive and present.
		page.getWebViewClient().shouldOverrideUrlLoading(wall.webView, "moregame://operation:close");
		assertEquals(Arrays.asList("receive", "present", "dismiss"), events.list());
		assertNull(wall.getParent());
	}

	@Test
	public void recommendedWallShownBeforeTheScreenIsLaidOutHasASize() throws Exception {
		// The activity is only created, not resumed, so nothing is laid out yet. The wall must
		// still give its WebView a positive width.
		RecommendedView wall = jalvaTia.showRecommendedAd(Robolectric.buildActivity(Activity.class).create().get(), events);
		waitFor("present");
		assertTrue(wall.webView.getLayoutParams().width > 0);
	}

	@Test
	public void recommendedWallClosedByTheServer() throws Exception {
		// With ads closed on the server, the wall reports receive, then fail -600, then dismiss,
		// and removes itself.
		AdServer.setAdsClosed(true);
		RecommendedView wall = jalvaTia.showRecommendedAd(activity, events);
		waitFor("dismiss");
		assertEquals(Arrays.asList("receive", "fail -600", "dismiss"), events.list());
		assertNull(wall.getParent());
	}

	@Test
	public void recommendedButtonShowsTheBadgeAndOpensTheWall() throws Exception {
		final RecommendedButton button = new RecommendedButton(activity);
		activity.setContentView(button);
		// Calling init again after the button is on screen delivers the newcon count of 2 to its
		// badge.
		jalvaTia.init(activity, AdServer.APP_ID, "admob-1", "1.0.2");
		Wait.until("the badge", new Wait.Condition() {
			public boolean holds() {
				return button.newCount == 2;
			}
		});
		button.setAdListener(events);
		// A click clears the badge and the shared newcon count, and keeps the button disabled
		// until the wall presents.
		button.performClick();
		assertEquals(0, button.newCount);
		assertEquals(0, jalvaTia.getAppInfo().getNewcon());
		assertFalse(button.isEnabled());

		waitFor("present");
		assertTrue(button.isEnabled());
		assertEquals(Arrays.asList("receive", "present"), events.list());
	}

	@Test
	public void fullScreenAdShowsItsPageAndCloses() throws Exception {
		FullScreenAdView ad = jalvaTia.showFullAd(2, activity, events);
		waitFor("present");
		// turned: the page is laid out and shown again
		ad.dispatchConfigurationChanged(new Configuration());
		ShadowWebView page = shadowOf(ad.webView);
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains("type 2"));
		// The close button stays hidden until the page reports it has finished loading.
		assertEquals(View.INVISIBLE, ad.closeButton.getVisibility());

		page.getWebViewClient().onPageFinished(ad.webView, "http://api.adserver.example/mrg/");
		assertEquals(View.VISIBLE, ad.closeButton.getVisibility());
		ad.closeButton.performClick();
		assertNull(ad.getParent());
		// The first dismiss and present come from the configuration change; the last dismiss comes
		// from the close button.
		assertEquals(Arrays.asList("present", "dismiss", "present", "dismiss"), events.list());
	}

	@Test
	public void bannerShowsTheAdAndRefreshes() throws Exception {
		final FixedAdView banner = new FixedAdView(activity);
		banner.setAdListener(events);
		activity.setContentView(banner);
		banner.loadAd(new FixedAdRequest(activity, 0));
		waitFor("present");
		ShadowWebView page = shadowOf((android.webkit.WebView) banner.getChildAt(0));
		assertTrue(page.getLastLoadData().data.contains("ad: banner"));
		// a link that no app on the device opens
		shadowOf(activity.getApplication()).checkActivities(true);
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading((android.webkit.WebView) banner.getChildAt(0), "nosuchapp://open"));
		shadowOf(activity.getApplication()).checkActivities(false);
		// Counts requests to the ad host after the first one. There is exactly one, so the
		// unresolved link sent no request.
		assertEquals(1, StubServer.requests("atm.adnetwork.example").size() - 1);

		// Advancing the clock 31 seconds triggers the banner refresh. The third recorded request
		// must be an /imp/ request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		Wait.until("the refresh", new Wait.Condition() {
			public boolean holds() {
				return StubServer.requests("atm.adnetwork.example").size() - 1 >= 2;
			}
		});
		assertEquals("/imp/", StubServer.requests("atm.adnetwork.example").get(2).path);
	}

	@Test
	public void bannerFallsBackToAdMob() throws Exception {
		// With other SDKs turned on, the banner reports fail -400 and puts an AdMob AdView in as
		// its first child.
		AdServer.setOtherSdks(1);
		FixedAdView banner = new FixedAdView(activity);
		banner.setAdListener(events);
		activity.setContentView(banner);
		banner.loadAd(new FixedAdRequest(activity, 0));
		waitFor("fail -400");
		assertTrue(banner.getChildAt(0) instanceof AdView);
	}

	@Test
	public void eventAdShowsAndHidesAfterItsInterval() throws Exception {
		EventAdView ad = new EventAdView(activity);
		ad.setAdListener(events);
		activity.setContentView(new FrameLayout(activity));
		((FrameLayout) activity.findViewById(android.R.id.content)).addView(ad);
		ad.loadAd(new EventAdRequest("level_up"));
		waitFor("present");
		assertTrue(ad.isShowing());
		ShadowWebView page = shadowOf(ad.webView);
		// The page is loaded with the ad host as its base URL, and the event request is sent as a
		// POST.
		assertEquals("http://atm.adnetwork.example/", page.getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains("event level_up"));
		StubServer.Request request = StubServer.requests("atm.adnetwork.example").get(1);
		assertEquals("POST", request.method);

		// After 31 seconds the event ad is hidden, its children are removed and dismiss is
		// reported.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertFalse(ad.isShowing());
		assertEquals(0, ad.getChildCount());
		assertEquals(Arrays.asList("receive", "present", "dismiss"), events.list());
	}

	@Test
	public void eventAdFallsBackToAdMob() throws Exception {
		AdServer.setOtherSdks(1);
		EventAdView ad = new EventAdView(activity);
		ad.setAdListener(events);
		activity.setContentView(ad);
		ad.loadAd(new EventAdRequest("level_up"));
		waitFor("fail -400");
		assertTrue(ad.getChildAt(0) instanceof AdView);
	}
}
