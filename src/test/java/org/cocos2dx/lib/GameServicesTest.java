/*
 * Tests the engine-facing calls for analytics, the offer wall, the game center, the more-games
 * wall and the inner ad. Each test calls NativeWrapper as the engine would and reads the results
 * back from the library shadows and NativeGame's recorded callbacks. Only the offer wall is reset
 * before start.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.flurry.android.FlurryAgent;
import com.jalvatia.util.DeviceInfo;
import com.tapjoy.OfferWall;

import gamecenter.GameCenter;

import java.util.Hashtable;

import nativegame.NativeGame;

import org.cocos2dx.FishGame.GameTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AdServer;
import stubserver.StubServer;
import testing.Wait;

/** Analytics, statistics, the offer wall, the game center and the JalvaTia ads, from the engine's side. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest extends GameTestBase {
	@Override
	protected void beforeStart() {
		OfferWall.reset();
	}

	private void waitFor(final String call) throws Exception {
		Wait.until(call, new Wait.Condition() {
			public boolean holds() {
				return NativeGame.last(call) != null;
			}
		});
	}

	@Test
	public void flurrySessionFollowsTheGameAndLogsEvents() {
		// Counts the open sessions first, so the check holds whatever earlier activities left
		// open; stopping the activity closes one.
		int open = FlurryAgent.openSessions();
		controller.stop();
		assertEquals(open - 1, FlurryAgent.openSessions());

		NativeWrapper.logEvent("boss_killed");
		Hashtable params = new Hashtable();
		params.put("level", "3");
		NativeWrapper.logEvent("level_done", params);
		assertTrue(FlurryAgent.events().contains("boss_killed"));
		// An event with parameters is recorded as name{key=value}.
		assertTrue(FlurryAgent.events().contains("level_done{level=3}"));
	}

	@Test
	public void offerWallPointsAreReadSpentAndEarned() throws Exception {
		NativeWrapper.showOffers();
		assertEquals(1, OfferWall.timesShown());

		// Earning 50 reaches the engine at once. Spending 30 leaves 20. A second spend of 30
		// exceeds the balance and sends no update, so the count stays at 2.
		OfferWall.earn(50);
		idle();
		assertEquals(50, NativeGame.last("nativeTapjoyEarnedTapPoints").arg(0));

		NativeWrapper.getTapPoints();
		idle();
		assertEquals(50, NativeGame.last("nativeTapjoyGetUpdatePoints").arg(1));
		NativeWrapper.spendTapPoints(30);
		idle();
		assertEquals(20, NativeGame.last("nativeTapjoyGetUpdatePoints").arg(1));
		NativeWrapper.spendTapPoints(30);
		idle();
		assertEquals(2, NativeGame.calls("nativeTapjoyGetUpdatePoints").size());
	}

	@Test
	public void gameCenterGetsScoresAndAchievementsOnlyWhenSwitchedOn() {
		NativeWrapper.reportScore(1200, "weekly");
		NativeWrapper.submitAchievement("first_shark", 100.0);
		NativeWrapper.showLeaderboard("weekly");
		NativeWrapper.showAchievements();
		NativeWrapper.showGameCenterEntrance(true);
		assertEquals(Integer.valueOf(1200), GameCenter.bestScore("weekly"));
		assertEquals(Double.valueOf(100.0), GameCenter.achievement("first_shark"));
		assertTrue(GameCenter.screensOpened().containsAll(java.util.Arrays.asList("leaderboard:weekly", "achievements", "entrance")));

		// Once the engine switches the game center off, the reports are dropped and nothing is
		// stored for daily or second_shark.
		NativeGame.answer("nativeGameCenterEnabled", Boolean.FALSE);
		NativeWrapper.reportScore(700, "daily");
		NativeWrapper.submitAchievement("second_shark", 50.0);
		assertNull(GameCenter.bestScore("daily"));
		assertNull(GameCenter.achievement("second_shark"));
	}

	@Test
	public void moreGamesWallAndItsReward() throws Exception {
		NativeWrapper.MoreGame_show();
		idle();
		Wait.until("the wall", new Wait.Condition() {
			public boolean holds() {
				for (StubServer.Request r : StubServer.requests("api.example")) {
					if (r.path.equals("/mrg/recommend/")) {
						return true;
					}
				}
				return false;
			}
		});

		// The points are keyed by the device uid; the reward callback passes the more-games reward
		// type and the 5 points.
		AdServer.setPoints(DeviceInfo.getInstance().getUid(), 5);
		NativeWrapper.MoreGame_checkReward();
		waitFor("nativeGiveMoreGameReward");
		assertEquals(GameAdapterRegistry.REWARD_MORE_GAMES, NativeGame.last("nativeGiveMoreGameReward").arg(0));
		assertEquals(5, NativeGame.last("nativeGiveMoreGameReward").arg(1));
	}

	@Test
	public void innerAdIsShownOnlyWithAdsAndRemoved() {
		// With ads unsupported, no ad view is created.
		NativeGame.answer("nativeIsSupportAds", Boolean.FALSE);
		NativeWrapper.showInnerAd();
		idle();
		assertNull(AdManager.innerAd);

		NativeGame.answer("nativeIsSupportAds", Boolean.TRUE);
		NativeWrapper.showInnerAd();
		idle();
		com.jalvatia.view.InnerAdView ad = AdManager.innerAd;
		assertNotNull(ad.getParent());
		// A second show is followed by a remove, and the first ad view is detached.
		NativeWrapper.showInnerAd();
		idle();
		NativeWrapper.removeInnerAd();
		idle();
		assertNull(ad.getParent());
	}
}
