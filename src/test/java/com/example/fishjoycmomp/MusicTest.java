/*
 * Runs the game with a subscriber id, phone-state permission and mounted storage, and tests the
 * in-game music overlay and the music store activity against a stub music server. beforeStart
 * resets the static state the store and player keep between runs, including private player fields
 * by reflection, and points downloads at a temporary folder. Helpers open the store through the
 * game's button once the SDK reports init, wait for list rows and confirmations, click views on
 * adapter rows and count requests per server path. Downloads, orders and rewards are checked
 * through files, toasts, the stub server and calls recorded by the native game.
 */
package com.example.fishjoycmomp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.fishjoycmomp.listview.Model;
import com.example.fishjoycmomp.utils.GameMusicPlayer;
import com.example.fishjoycmomp.utils.PlayEngine;
import com.example.fishjoycmomp.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import nativegame.NativeGame;

import org.cocos2dx.FishGame.CMGCMusicPlayer;
import org.cocos2dx.FishGame.GameTestBase;
import org.cocos2dx.FishGame.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.MusicServer;
import stubserver.StubServer;
import testing.Wait;

/** The China Mobile music overlay in the game and the music store, on a China Mobile SIM. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest extends GameTestBase {
	/**
	 * Prefix of the stub's stream and file addresses, matching the sources made playable below.
	 */
	private static final String STREAM = "http://music.cmomp.example/cmomp/";

	@Rule
	public TemporaryFolder sdcard = new TemporaryFolder();

	private String folder;
	private FishJoyCMOMP store;

	@Override
	protected void beforeStart() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		folder = sdcard.getRoot() + "/FishJoyMusic/";
		// These statics outlive a test in the same JVM, so each is reset before the game starts;
		// otherwise an earlier init or list would leak in.
		Constants.TEST_LOACL_FILE_PATH = folder;
		Constants.INIT_OK = false;
		Constants.cmccInitCount = 0;
		Constants.musicArrayList.clear();
		Constants.chartArrayList.clear();
		Constants.isSearchList = false;
		FishJoyCMOMP.list = new ArrayList();
		FishJoyCMOMP.progressTabMaps.clear();
		MusicServer.reset();
		try {
			// Clears the player's private statics by reflection: mp to null and index to 0.
			for (String name : new String[] { "mp", "index" }) {
				Field field = GameMusicPlayer.class.getDeclaredField(name);
				field.setAccessible(true);
				field.set(null, name.equals("mp") ? null : Integer.valueOf(0));
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the media player play this file or address, a minute long. */
	private static void playable(String source) {
		// Without registered media info the shadow player cannot prepare a source; 60000 ms is the
		// duration and 0 the preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	private void song(String name) throws Exception {
		new File(folder).mkdirs();
		File file = new File(folder, name);
		// An empty file is enough, since playback goes through the shadow player registered for
		// its path.
		new FileOutputStream(file).close();
		playable(file.getAbsolutePath());
	}

	private int background(View view) {
		// Compares backgrounds by the drawable resource id they were created from.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline means a null active network, not a disconnected one.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** The store as the game's go button opens it, once the music SDK has started. */
	private Intent storeIntent() throws Exception {
		// Waits for the init flag first, as the store is only started once it is set.
		Wait.until("the music SDK", () -> Constants.INIT_OK);
		game.findViewById(R.id.glgo).performClick();
		idle();
		// The activity is not launched by Robolectric; the intent is captured and built by hand in
		// openStore.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(FishJoyCMOMP.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private void openStore() throws Exception {
		store = Robolectric.buildActivity(FishJoyCMOMP.class, storeIntent()).setup().get();
		waitForSongs("Song A1", 20);
	}

	private void waitForSongs(final String first, final int count) throws Exception {
		// The list holds one extra row after the songs, so 20 songs means size 21; no progress
		// dialog may still show, so the load has finished.
		Wait.until(count + " songs from " + first, () -> FishJoyCMOMP.list.size() == count + 1
				&& first.equals(((Model) FishJoyCMOMP.list.get(0)).getSongName()) && !anyProgressShowing());
	}

	private static boolean anyProgressShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof ProgressDialog && dialog.isShowing();
	}

	/** Clicks the view id on the list's row. */
	private void click(int position, int id) {
		// Builds a fresh row view from the adapter instead of finding it on screen, so the click
		// hits the listener bound for that position.
		View row = store.listView.getAdapter().getView(position, null, store.listView);
		row.findViewById(id).performClick();
		idle();
	}

	/** The confirmation the store shows, once it is up. */
	private AlertDialog confirmation() throws Exception {
		Wait.until("a confirmation", () -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// ProgressDialog extends AlertDialog, so it is excluded to wait for an actual prompt.
			return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing();
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void answer(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	private int reward() throws Exception {
		// The reward count is the first argument of the last addReward call to the native game.
		Wait.until("the reward", () -> NativeGame.last("addReward") != null);
		return (Integer) NativeGame.last("addReward").arg(0);
	}

	private int requests(String path) {
		int count = 0;
		for (StubServer.Request request : StubServer.requests(MusicServer.HOST)) {
			// Paths must match in full under /cmomp/ to count.
			count += request.path.equals("/cmomp/" + path) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void startInitialisesTheMusicSdk() throws Exception {
		Wait.until("the music SDK", () -> Constants.INIT_OK);
		assertEquals(0, Constants.cmccInitCount);
		assertNull(NativeGame.last("nativeDisableCMOMP"));
	}

	@Test
	public void overlayShowsForThreeSeconds() throws Exception {
		View overlay = game.findViewById(R.id.musicplayerrelativelayout);
		CMGCMusicPlayer.showMusicPlayer();
		idle();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// Two of the three seconds have passed and the overlay is still up; the wait then catches
		// it going invisible.
		Thread.sleep(2000);
		idle();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		Wait.until("the overlay hidden", () -> overlay.getVisibility() == View.INVISIBLE);
	}

	@Test
	public void overlayPlaysAndSkipsThroughDownloadedSongs() throws Exception {
		song("a.mp3");
		song("b.mp3");
		// The file with the ring marker is on disk but must be skipped, so next cycles only
		// between a and b.
		song("a(振铃).mp3");
		GameMusicPlayer.initMusics();
		TextView name = (TextView) game.findViewById(R.id.gltext);
		ImageButton play = (ImageButton) game.findViewById(R.id.glstart);
		play.performClick();
		idle();
		assertTrue(CMGCMusicPlayer.mediaIsNotNull());
		assertEquals(R.drawable.playerpause, background(play));
		assertNotNull(NativeGame.last("pauseGameMusic"));
		String first = name.getText().toString();
		game.findViewById(R.id.glnext).performClick();
		idle();
		String second = name.getText().toString();
		assertFalse(first.equals(second));
		assertFalse(second.contains("振铃"));
		// With two songs, a second next wraps back to the first.
		game.findViewById(R.id.glnext).performClick();
		idle();
		assertEquals(first, name.getText().toString());
		// No idle here: the background swaps on the click itself.
		play.performClick();
		assertEquals(R.drawable.playerstart, background(play));
		play.performClick();
		assertEquals(R.drawable.playerpause, background(play));
	}

	@Test
	public void overlayPausesAndRestartsWithTheGame() throws Exception {
		song("a.mp3");
		GameMusicPlayer.initMusics();
		ImageButton play = (ImageButton) game.findViewById(R.id.glstart);
		play.performClick();
		CMGCMusicPlayer.pauseChinaMobileMusic();
		idle();
		assertEquals(R.drawable.playerstart, background(play));
		// Cleared so the pauseGameMusic seen afterwards comes from the restart, not the first
		// play.
		NativeGame.clear();
		CMGCMusicPlayer.reStartMusic();
		idle();
		assertEquals(R.drawable.playerpause, background(play));
		assertNotNull(NativeGame.last("pauseGameMusic"));
	}

	@Test
	public void aChangedPlaylistIsToldWhenTheGameResumes() throws Exception {
		CMGCMusicPlayer.gameBeResumed();
		idle();
		// Nothing changed on disk yet, so no toast; adding a file between resumes triggers it.
		assertFalse(ShadowToast.showedToast("您的播放列表中有曲目变动，请点击音乐按钮试听"));
		song("new.mp3");
		CMGCMusicPlayer.gameBeResumed();
		idle();
		assertEquals("您的播放列表中有曲目变动，请点击音乐按钮试听", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storeOpensOnlyWhenInitialisedAndOnline() throws Exception {
		Wait.until("the music SDK", () -> Constants.INIT_OK);
		// Flag forced off after init to reach the not-initialised branch; the offline branch is
		// tested next with it back on.
		Constants.INIT_OK = false;
		CMGCMusicPlayer.showChinaMobileMusic();
		idle();
		assertEquals("音乐数据未初始化成功，请稍后再试", ShadowToast.getTextOfLatestToast());
		Constants.INIT_OK = true;
		setOnline(false);
		CMGCMusicPlayer.showChinaMobileMusic();
		idle();
		assertEquals("当前网络状态不可用，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
		setOnline(true);
		CMGCMusicPlayer.showChinaMobileMusic();
		idle();
		assertEquals(FishJoyCMOMP.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storeShowsTheFirstChartAndSwitchesTabs() throws Exception {
		openStore();
		// Opening fetched the chart once; row 20 is the paging row, with no play button.
		assertEquals(1, requests("chart/musics"));
		assertEquals("Singer A1", ((Model) FishJoyCMOMP.list.get(0)).getSingerName());
		assertFalse(((Model) FishJoyCMOMP.list.get(20)).isPlayBtnVisable());
		store.findViewById(R.id.tab2).performClick();
		waitForSongs("Song B1", 5);
		// The selected tab takes the l2 drawable while the first tab falls back to leftbtn.
		assertEquals(R.drawable.l2, background(store.findViewById(R.id.tab2)));
		assertEquals(R.drawable.leftbtn, background(store.findViewById(R.id.tab1)));
		store.findViewById(R.id.tab3).performClick();
		waitForSongs("Song C1", 5);
		store.findViewById(R.id.tab1).performClick();
		waitForSongs("Song A1", 20);
		// Waits until no thread is inside an anonymous class of GetMusicListInfo, so loads started
		// by the tab switches are not still running when the next test resets the statics.
		Wait.until("the list threads to end", () -> {
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
				for (StackTraceElement frame : stack) {
					if (frame.getClassName().startsWith("com.example.fishjoycmomp.utils.GetMusicListInfo$")) {
						return false;
					}
				}
			}
			return true;
		});
	}

	@Test
	public void searchFindsSongsBySinger() throws Exception {
		openStore();
		((EditText) store.findViewById(R.id.editText1)).setText("Singer B1");
		store.findViewById(R.id.sousuo).performClick();
		waitForSongs("Song B1", 2);
		assertEquals("Song B4", ((Model) FishJoyCMOMP.list.get(1)).getSongName());
		assertTrue(Constants.isSearchList);
	}

	@Test
	public void pagingRowTurnsPagesWithinTheChart() throws Exception {
		openStore();
		// Row 20 is the paging row: its down button loads page 2, songs 21 to 25, so that page's
		// paging row sits at 5.
		click(20, R.id.buttonDown);
		waitForSongs("Song A21", 5);
		// On the last page another next must send nothing: the request count stays 2 after a short
		// wait.
		click(5, R.id.buttonDown);
		Thread.sleep(200);
		idle();
		assertEquals(2, requests("chart/musics"));
		// The same row's other button goes back to page 1.
		click(5, R.id.buttonSheLingyin);
		waitForSongs("Song A1", 20);
		assertEquals("上一页", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void songStreamsWithPauseAndResume() throws Exception {
		playable(STREAM + "stream/10112003.mp3");
		openStore();
		click(2, R.id.buttonStart);
		Wait.until("the stream playing", () -> PlayEngine.getInstance().isPlaying());
		assertTrue(ShadowToast.showedToast("正在缓冲，请稍后..."));
		click(2, R.id.buttonStart);
		assertFalse(PlayEngine.getInstance().isPlaying());
		click(2, R.id.buttonStart);
		assertTrue(PlayEngine.getInstance().isPlaying());
		// Pause and resume reuse the fetched address: one stream url request so far.
		assertEquals(1, requests("stream/url"));
		// paused, another song, then this one again: it starts anew
		click(2, R.id.buttonStart);
		playable(STREAM + "stream/10112004.mp3");
		click(3, R.id.buttonStart);
		Wait.until("the other stream", () -> requests("stream/url") == 2 && PlayEngine.getInstance().isPlaying());
		click(2, R.id.buttonStart);
		Wait.until("the first stream again", () -> requests("stream/url") == 3);
	}

	@Test
	public void ringBackTonePreListens() throws Exception {
		playable(STREAM + "listen/10112001.mp3");
		openStore();
		// Tapping the row body sets its show flag before the pre-listen button is pressed.
		click(0, R.id.relative);
		assertTrue(((Model) FishJoyCMOMP.list.get(0)).isShow());
		click(0, R.id.cailing1);
		Wait.until("the tone playing", () -> PlayEngine.getInstance().isPlaying());
		assertEquals(1, requests("crbt/listen"));
	}

	/** Pays, then orders row 0's tone: the service is not open, so the prompt opens it. */
	private void payAndOpenTheRingBackService() throws Exception {
		MusicServer.setPaid(true);
		click(0, R.id.cailing2);
		// The first yes accepts the price, the second accepts opening the service.
		answer(confirmation(), AlertDialog.BUTTON_POSITIVE);
		answer(confirmation(), AlertDialog.BUTTON_POSITIVE);
		Wait.forToast("已开通彩铃功能");
	}

	@Test
	public void orderingATonePromptsToOpenTheServiceThenSetsItAsDefault() throws Exception {
		openStore();
		click(0, R.id.cailing2);
		AlertDialog price = confirmation();
		// Tone price 3.0 with 3 rewards, against 2.0 and 2 rewards for a full song.
		assertEquals("《Song A1》信息费3.0元，购买后可获得3次游戏奖励，是否购买？", shadowOf(price).getMessage());
		answer(price, AlertDialog.BUTTON_POSITIVE);
		// Unpaid, opening the service fails, so the sequence is repeated with payment turned on.
		answer(confirmation(), AlertDialog.BUTTON_POSITIVE);
		Wait.forToast("开通彩铃功能失败");

		payAndOpenTheRingBackService();
		// With the service open a single confirmation remains before the order is placed.
		click(0, R.id.cailing2);
		answer(confirmation(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(3, reward());
		assertEquals("10112001", MusicServer.box().get(0));

		// cailing3 makes the bought tone the server's default.
		click(0, R.id.cailing3);
		Wait.forToast("设置默认彩铃成功");
		assertEquals("10112001", MusicServer.defaultTone());
	}

	@Test
	public void unpaidToneOrderGrantsNothing() throws Exception {
		openStore();
		payAndOpenTheRingBackService();
		MusicServer.setPaid(false);
		click(0, R.id.cailing2);
		answer(confirmation(), AlertDialog.BUTTON_POSITIVE);
		// The first order request came from opening the service; the second is the unpaid one
		// under test.
		Wait.until("the order", () -> requests("crbt/order") == 2);
		// A short sleep and idle let any reward callback land before checking that none came.
		Thread.sleep(200);
		idle();
		assertNull(NativeGame.last("addReward"));
		assertTrue(MusicServer.box().isEmpty());
	}

	@Test
	public void fullSongIsBoughtAndDownloadedForTwoRewards() throws Exception {
		openStore();
		MusicServer.setPaid(true);
		click(0, R.id.buttonDown);
		AlertDialog price = confirmation();
		assertEquals("《Song A1》信息费2.0元，购买后可获得2次游戏奖励，是否购买？", shadowOf(price).getMessage());
		answer(price, AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, reward());
		// The file is complete when its length equals the server's file size.
		assertEquals(MusicServer.FILE_SIZE, new File(folder, "Song A1.mp3").length());
		assertEquals(100, ((Model) FishJoyCMOMP.list.get(0)).getCurrentProgress());
		View finished = store.listView.getAdapter().getView(0, null, store.listView);
		// Reusing the finished row's view for row 1 must reset its progress bar to 0, not carry
		// over 100.
		View reused = store.listView.getAdapter().getView(1, finished, store.listView);
		assertEquals(0, ((ProgressBar) reused.findViewById(R.id.progressBar1)).getProgress());
		assertTrue(ShadowToast.showedToast("下载成功"));
		GameMusicPlayer.initMusics();
		// The downloaded full song joins the overlay's playlist.
		assertEquals(1, GameMusicPlayer.musicList.size());
	}

	@Test
	public void unpaidOrFailedDownloadsGrantNothing() throws Exception {
		openStore();
		click(0, R.id.buttonDown);
		// Declining sends no link request.
		answer(confirmation(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, requests("song/link"));
		click(0, R.id.buttonDown);
		answer(confirmation(), AlertDialog.BUTTON_POSITIVE);
		// Unpaid, the order ends in a timeout toast with the progress dialog closed and no file
		// written.
		Wait.forToast("..超 时..");
		assertFalse(anyProgressShowing());
		assertFalse(new File(folder, "Song A1.mp3").exists());

		MusicServer.setPaid(true);
		// Points downloads at a folder that was never created, so writing fails even though
		// payment succeeds.
		Constants.TEST_LOACL_FILE_PATH = sdcard.getRoot() + "/missing/FishJoyMusic/";
		click(1, R.id.buttonDown);
		answer(confirmation(), AlertDialog.BUTTON_POSITIVE);
		Wait.forToast("下载失败");
		assertFalse(ShadowToast.showedToast("下载成功"));
		assertNull(NativeGame.last("addReward"));
	}

	@Test
	public void ringIsBoughtAndDownloadedThenTheEngineResetsTheRewards() throws Exception {
		openStore();
		MusicServer.setPaid(true);
		click(0, R.id.buttonSheLingyin);
		answer(confirmation(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, reward());
		// Rings are saved with the ZHEN_LING marker in their names, which the overlay's playlist
		// leaves out.
		assertTrue(new File(folder, "Song A1" + Constants.ZHEN_LING + ".mp3").exists());
		GameMusicPlayer.initMusics();
		assertTrue(GameMusicPlayer.musicList.isEmpty());
		// The reward stored by the purchase is cleared by the engine's reset.
		CMGCMusicPlayer.resetReward();
		idle();
		assertEquals(0, Utils.rewardDataBase.query());
	}

	@Test
	public void downloadIsCancelledOnItsRow() throws Exception {
		openStore();
		MusicServer.setPaid(true);
		// Holding the server keeps the download in progress long enough to cancel it from its row.
		MusicServer.hold(true);
		click(0, R.id.buttonDown);
		answer(confirmation(), AlertDialog.BUTTON_POSITIVE);
		Wait.until("the download", () -> ((Model) FishJoyCMOMP.list.get(0)).isShowProgress());
		click(0, R.id.downloadcancel);
		assertEquals("下载成功取消", ShadowToast.getTextOfLatestToast());
		assertFalse(((Model) FishJoyCMOMP.list.get(0)).isShowProgress());
		// Once released, the held transfer must neither write a file nor grant a reward.
		MusicServer.hold(false);
		Thread.sleep(200);
		idle();
		assertFalse(new File(folder, "Song A1.mp3").exists());
		assertNull(NativeGame.last("addReward"));
	}

	@Test
	public void downloadOnAnEmptyRowWaitsForTheList() throws Exception {
		Intent intent = storeIntent();
		setOnline(false);
		// recreate runs creation a second time while offline; the list then holds 31 rows, yet row
		// 0 offers nothing to download and no policy request is made.
		store = Robolectric.buildActivity(FishJoyCMOMP.class, intent).setup().recreate().get();
		assertEquals(31, FishJoyCMOMP.list.size());
		click(0, R.id.buttonDown);
		assertEquals("暂无歌曲0 下载", ShadowToast.getTextOfLatestToast());
		assertEquals(0, requests("song/policy"));
	}
}
