package com.cm.omp.fuction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cm.omp.fuction.data.BizInfo;
import com.cm.omp.fuction.data.ChartInfo;
import com.cm.omp.fuction.data.CodeMessageObject;
import com.cm.omp.fuction.data.MusicInfo;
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
		return ((MusicInfo) ((List) ok(result)).get(0)).getSongName();
	}

	@Test
	public void callsWithoutASubscriptionReturnNullAndSendNothing() {
		assertEquals(0, CmccOmpSecurityInterface.InitOmpEnv(context, Constants.INITOMPENV_URL, appId));

		assertNull(MusicQueryInterface.getChartInfo(context, "1", "10"));
		assertNull(RingbackManagerInterface.buyRingback(context, "M1"));
		assertTrue(StubServer.requests(OmpServer.CAPABILITY_HOST).isEmpty());
		assertEquals("/1.0/terproductsubquery", StubServer.requests(OmpServer.MANAGEMENT_HOST).get(2).path);
	}

	@Test
	public void initQueriesAndSubscribesWhenTheCheckFails() {
		OmpServer.setPaid(true);
		assertTrue(InitCmOmpInterface.initCmOmp(context));
		assertTrue(InitCmOmpInterface.checkBeforeEnableCalling(appId));
		ok(MusicQueryInterface.getChartInfo(context, "1", "10"));
	}

	@Test
	public void userInfoAndMembership() {
		subscribed();
		assertTrue(ok(UserManagerInterface.getUserBaseInfo(context)).toString().contains("username=渔夫"));
		ok(UserManagerInterface.memberOperator(context, "1"));
	}

	@Test
	public void catalogueQueries() {
		subscribed();
		ArrayList charts = (ArrayList) ok(MusicQueryInterface.getChartInfo(context, "1", "10"));
		assertEquals("热歌榜", ((ChartInfo) charts.get(1)).getChartName());
		assertEquals("listbychart:C1", firstSong(MusicQueryInterface.getMusicInfoByChart(context, "C1", "1", "10")));
		assertEquals("listbyalbum:A1", firstSong(MusicQueryInterface.getMusicInfoByAlbum(context, "A1", "1", "10")));
		assertEquals("listbysinger:S1", firstSong(MusicQueryInterface.getMusicInfoBySingerId(context, "S1", "1", "10")));
		assertEquals("listbytag:T1", firstSong(MusicQueryInterface.getMusicInfoByTag(context, "T1", "1", "10")));
		assertEquals("listbykey:海", firstSong(MusicQueryInterface.searchSongByKey(context, "海", "1", "10")));
		assertEquals(1, ((List) ok(MusicQueryInterface.getAlbumInfoBySingerId(context, "S1", "1", "10"))).size());
		assertEquals(1, ((List) ok(MusicQueryInterface.getTagsInfo(context, "T0", "1", "10"))).size());
	}

	@Test
	public void onlineListeningUrl() {
		subscribed();
		assertEquals("http://music.example/stream/M7.mp3", ok(OnlineListenerMusicInterface.getOnLineListenerSongUrl(context, "M7")));
	}

	@Test
	public void ringBackTones() {
		subscribed();
		ok(RingbackManagerInterface.openRingbackByMonth(context));
		assertEquals("http://music.example/crbt/M7.mp3", ok(RingbackManagerInterface.getRingbackMusicTestUrl(context, "M7")));
		ok(RingbackManagerInterface.buyRingback(context, "M7"));
		assertEquals(1, ((List) ok(RingbackManagerInterface.queryPersonRingStore(context))).size());
		ok(RingbackManagerInterface.setDefaultRing(context, "R1"));
		ok(RingbackManagerInterface.deletePersonRing(context, "R1"));
		ok(RingbackManagerInterface.presentRingback(context, "M7", "13900000000"));
		assertTrue(StubServer.requests(OmpServer.CAPABILITY_HOST).get(6).body().contains("13900000000"));
	}

	@Test
	public void vibrateRingPolicyAndDownload() {
		subscribed();
		BizInfo way = (BizInfo) ((List) ok(VibrateRingManagerInterface.queryVibrateRingWay(context, "M7"))).get(0);
		assertEquals("BM7", way.getBizCode());
		assertEquals("http://music.example/ring/M7-BM7.mp3",
				ok(VibrateRingManagerInterface.queryVibrateRingDownloadUrl(context, "M7", way.getBizCode(), way.getBizType())));
	}

	@Test
	public void fullSongOpenPolicyAndDownload() {
		subscribed();
		ok(FullSongManagerInterface.openFullSongDownloadFuctionByMonth(context, "1"));
		BizInfo way = (BizInfo) ((List) ok(FullSongManagerInterface.queryFullSongDownloadWay(context, "M7"))).get(0);
		assertEquals("http://music.example/song/M7-BM7.mp3",
				ok(FullSongManagerInterface.getFullSongDownloadUrl(context, "M7", way.getBizCode(), way.getBizType())));
	}
}
