/*
 * Exercises the music capability client against a stub server. setUp resets the server and its
 * recorded requests and reads the app id from the manifest; tests that need access first mark the
 * app as subscribed on the server, then run the security environment init, which must return 0.
 * Each call returns a code-and-object result: ok asserts the success code, quoting the whole
 * result on failure, and hands back the payload for casting, while refusals are compared with the
 * server's REFUSED code.
 */
package com.cm.omp.fuction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.cm.omp.fuction.data.AlbumInfo;
import com.cm.omp.fuction.data.BizInfo;
import com.cm.omp.fuction.data.ChartInfo;
import com.cm.omp.fuction.data.CodeMessageObject;
import com.cm.omp.fuction.data.MusicInfo;
import com.cm.omp.fuction.data.ToneInfo;
import com.cmcc.omp.security.CmccOmpSecurityInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.OmpServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OmpTest {
	/**
	 * Success code a result must carry for ok to return its payload.
	 */
	private static final String OK = "000000";
	private Context context;
	private String appId;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		appId = Constants.GETAPPID(context);
		OmpServer.reset();
		StubServer.clearRequests();
	}

	/** The user has subscribed; the client registers as the app's init does. */
	private void subscribed() {
		OmpServer.subscribe(appId);
		assertEquals(0, CmccOmpSecurityInterface.InitOmpEnv(context, Constants.INITOMPENV_URL, appId));
	}

	private static Object ok(CodeMessageObject result) {
		assertEquals(result.toString(), OK, result.getCode());
		return result.getObject();
	}

	private static String firstSong(CodeMessageObject result) {
		// The payload is an untyped list whose first entry is cast to MusicInfo.
		return ((MusicInfo) ((List) ok(result)).get(0)).getSongName();
	}

	@Test
	public void callsWithoutASubscriptionReturnNullAndSendNothing() {
		// Init returns 0 even without a subscription; the nulls come from the calls after it.
		assertEquals(0, CmccOmpSecurityInterface.InitOmpEnv(context, Constants.INITOMPENV_URL, appId));

		assertNull(MusicQueryInterface.getChartInfo(context, "1", "10"));
		assertNull(RingbackManagerInterface.buyRingback(context, "M1"));
		// No call reached the capability host; the management host's third recorded request (index
		// 2) must be the product subscription query.
		assertTrue(StubServer.requests(OmpServer.CAPABILITY_HOST).isEmpty());
		assertEquals("/1.0/terproductsubquery", StubServer.requests(OmpServer.MANAGEMENT_HOST).get(2).path);
	}

	@Test
	public void initQueriesAndSubscribesWhenTheCheckFails() {
		// The server is set to paid before init, after which both the enable check and a catalogue
		// call are expected to succeed.
		OmpServer.setPaid(true);
		assertTrue(InitCmOmpInterface.initCmOmp(context));
		assertTrue(InitCmOmpInterface.checkBeforeEnableCalling(appId));
		ok(MusicQueryInterface.getChartInfo(context, "1", "10"));

		// a manifest without the app id gives an empty one
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.remove("appid");
		assertEquals("", Constants.GETAPPID(context));
	}

	@Test
	public void userInfoAndMembership() {
		subscribed();
		ok(UserManagerInterface.memberOperator(context, "1"));
		// The membership change made just before must show up in the base info's text.
		assertTrue(ok(UserManagerInterface.getUserBaseInfo(context)).toString().contains("memLevel=1"));
	}

	@Test
	public void catalogueQueriesFollowTheChartsAndPages() {
		subscribed();
		ArrayList charts = (ArrayList) ok(MusicQueryInterface.getChartInfo(context, "1", "10"));
		assertEquals("热歌榜", ((ChartInfo) charts.get(1)).getChartName());
		// Page 2 at 20 per page yields 5 songs starting with the 21st, so the chart holds 25.
		List secondPage = (List) ok(MusicQueryInterface.getMusicInfoByChart(context, "101120", "2", "20"));
		assertEquals(5, secondPage.size());
		assertEquals("Song A21", ((MusicInfo) secondPage.get(0)).getSongName());
		// Albums are looked up by singer name, and the first album's id feeds the next query.
		AlbumInfo album = (AlbumInfo) ((List) ok(MusicQueryInterface.getAlbumInfoBySingerId(context, "Singer B1", "1", "10"))).get(0);
		assertEquals("Song B1", firstSong(MusicQueryInterface.getMusicInfoByAlbum(context, album.getAlbumId(), "1", "10")));
		assertEquals(2, ((List) ok(MusicQueryInterface.getMusicInfoBySingerId(context, "Singer B1", "1", "10"))).size());
		assertEquals(3, ((List) ok(MusicQueryInterface.getTagsInfo(context, "0", "1", "10"))).size());
		assertEquals("Song C1", firstSong(MusicQueryInterface.getMusicInfoByTag(context, "101122", "1", "10")));
		assertEquals("Song A12", firstSong(MusicQueryInterface.searchSongByKey(context, "A12", "1", "10")));
		// An unknown chart id returns a result carrying the refusal code rather than null.
		assertEquals(OmpServer.REFUSED, MusicQueryInterface.getMusicInfoByChart(context, "999999", "1", "10").getCode());
	}

	@Test
	public void onlineListeningUrlOnlyForASongOfTheCatalogue() {
		subscribed();
		assertEquals("http://music.cmomp.example/cmomp/stream/10112007.mp3",
				ok(OnlineListenerMusicInterface.getOnLineListenerSongUrl(context, "10112007")));
		// A catalogue id gets a stream address; an id such as M7 is refused.
		assertEquals(OmpServer.REFUSED, OnlineListenerMusicInterface.getOnLineListenerSongUrl(context, "M7").getCode());
	}

	@Test
	public void ringBackTonesBoughtAreInTheBox() {
		subscribed();
		ok(RingbackManagerInterface.openRingbackByMonth(context));
		assertTrue(((String) ok(RingbackManagerInterface.getRingbackMusicTestUrl(context, "10112007"))).endsWith("/listen/10112007.mp3"));
		// The box starts empty, so the one tone found after buying comes from that purchase.
		assertEquals(0, ((List) ok(RingbackManagerInterface.queryPersonRingStore(context))).size());
		ok(RingbackManagerInterface.buyRingback(context, "10112007"));
		List box = (List) ok(RingbackManagerInterface.queryPersonRingStore(context));
		assertEquals("Song A7", ((ToneInfo) box.get(0)).getToneName());
		// Tone ids are a T before the song id; once the tone is deleted the same id can no longer
		// be made default.
		ok(RingbackManagerInterface.setDefaultRing(context, "T10112007"));
		ok(RingbackManagerInterface.deletePersonRing(context, "T10112007"));
		assertEquals(OmpServer.REFUSED, RingbackManagerInterface.setDefaultRing(context, "T10112007").getCode());
		ok(RingbackManagerInterface.presentRingback(context, "10112007", "13900000000"));
		// An 11-digit target number succeeds while a malformed one is refused.
		assertEquals(OmpServer.REFUSED, RingbackManagerInterface.presentRingback(context, "10112007", "not-a-phone").getCode());
	}

	@Test
	public void vibrateRingPolicyAndDownload() {
		subscribed();
		// The first offered way's code and type feed the download query; a mismatched code with
		// type 00 is refused.
		BizInfo way = (BizInfo) ((List) ok(VibrateRingManagerInterface.queryVibrateRingWay(context, "10112007"))).get(0);
		assertEquals("http://music.cmomp.example/cmomp/files/R10112007.mp3",
				ok(VibrateRingManagerInterface.queryVibrateRingDownloadUrl(context, "10112007", way.getBizCode(), way.getBizType())));
		assertEquals(OmpServer.REFUSED, VibrateRingManagerInterface.queryVibrateRingDownloadUrl(context, "10112007", "S10112007", "00").getCode());
	}

	@Test
	public void fullSongOpenPolicyAndDownload() {
		subscribed();
		// The monthly download service is opened before the download ways are asked for.
		ok(FullSongManagerInterface.openFullSongDownloadFuctionByMonth(context, "1"));
		BizInfo way = (BizInfo) ((List) ok(FullSongManagerInterface.queryFullSongDownloadWay(context, "10112007"))).get(0);
		assertEquals("http://music.cmomp.example/cmomp/files/S10112007.mp3",
				ok(FullSongManagerInterface.getFullSongDownloadUrl(context, "10112007", way.getBizCode(), way.getBizType())));
	}
}
