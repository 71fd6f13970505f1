/*
 * Checks the game's startup: the initial layout, the first-run hook and stored version, the cache
 * purge on upgrade, the home-screen shortcut request, the GL renderer's calls into the engine, and
 * the exit path. restartAfter simulates an earlier install by writing a stored version and a
 * cached image, then builds a fresh activity and resets the recorded engine calls first.
 */
package org.cocos2dx.FishGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import java.io.File;

import nativegame.NativeGame;

import org.cocos2dx.lib.CocosHelper;
import org.cocos2dx.lib.NativeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestBase {
	@Test
	public void gameComesUpAndTheEngineRuns() {
		assertNotNull(game.findViewById(R.id.game_gl_surfaceview));
		assertEquals(View.INVISIBLE, game.findViewById(R.id.musicplayerrelativelayout).getVisibility());
		assertEquals(View.INVISIBLE, game.findViewById(R.id.cmhelp).getVisibility());
		assertNotNull(NativeGame.last("nativeDisableCMOMP"));

		// With LOADING_FRAMES = n, drawing n + 3 frames gives n + 1 nativeLoading calls, one
		// nativeOnResume and 2 nativeRender calls.
		runFrames(NativeGame.LOADING_FRAMES + 3);
		NativeGame.Call init = NativeGame.last("nativeInit");
		assertTrue(((Integer) init.arg(0)) > 0 && ((Integer) init.arg(1)) > 0);
		assertEquals(NativeGame.LOADING_FRAMES + 1, NativeGame.calls("nativeLoading").size());
		assertEquals(1, NativeGame.calls("nativeOnResume").size());
		assertEquals(2, NativeGame.calls("nativeRender").size());
	}

	@Test
	public void firstRunTellsTheEngine() {
		assertEquals(1, NativeGame.calls("nativeOnAppFirstRunTime").size());
		// The version is stored as versionName-versionCode.
		assertEquals("1.0-1", game.getSharedPreferences("LastStartOption", Context.MODE_PRIVATE).getString("version", ""));
	}

	/** The game was installed before at versionName-versionCode; the game starts again. */
	private void restartAfter(String lastVersion) throws Exception {
		// commit() writes synchronously, so the new activity reads the earlier version.
		game.getSharedPreferences("LastStartOption", Context.MODE_PRIVATE).edit().putString("version", lastVersion)
				.commit();
		new File(game.getCacheDir(), "CCTempImageCache/fish.png").createNewFile();
		// Resetting here makes the call counts below cover only this restart.
		NativeGame.reset();
		game = Robolectric.buildActivity(FishingJoy.class).setup().get();
		idle();
	}

	@Test
	public void upgradesPurgeTheCacheAndRunTheFirstRunHookOnANewMajorVersion() throws Exception {
		// 0.9-0 to 1.0-1 changes the major version, so the cache is purged and the first-run hook
		// runs. 1.0-0 changes only the code, so the cache is purged without the hook. 1.0-1 is
		// unchanged, so the cached file stays.
		restartAfter("0.9-0");
		assertFalse(new File(game.getCacheDir(), "CCTempImageCache/fish.png").exists());
		assertEquals(1, NativeGame.calls("nativeOnAppFirstRunTime").size());

		restartAfter("1.0-0");
		assertFalse(new File(game.getCacheDir(), "CCTempImageCache/fish.png").exists());
		assertEquals(0, NativeGame.calls("nativeOnAppFirstRunTime").size());

		restartAfter("1.0-1");
		assertTrue(new File(game.getCacheDir(), "CCTempImageCache/fish.png").exists());
		assertEquals(0, NativeGame.calls("nativeOnAppFirstRunTime").size());
	}

	@Test
	public void homeScreenShortcutIsAskedFor() {
		Intent shortcut = null;
		// Keeps the last matching broadcast. If none matched, shortcut stays null and the next
		// line throws.
		for (Intent intent : shadowOf(game.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				shortcut = intent;
			}
		}
		assertEquals("捕鱼达人", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals(FishingJoy.class.getName(),
				((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
	}

	@Test
	public void exitQueryEndsTheGame() {
		NativeWrapper.queryExitGame();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		assertNotNull(NativeGame.last("nativeExitGame"));
		assertEquals(Boolean.FALSE, NativeGame.last("nativeSetGameActived").arg(0));
		assertTrue(game.isFinishing());
		// After exit the helper no longer holds the activity, and the process kill is recorded by
		// ShadowProcess.
		assertNull(CocosHelper.getActivity());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
