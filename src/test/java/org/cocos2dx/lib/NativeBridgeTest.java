/*
 * Tests the engine-to-Java bridge on NativeWrapper: dialogs, the game config, stored values, SQL,
 * missions, web, photo and SMS checks, loading and waiting views, the come-back notification and
 * keyboard input. Each test calls a static wrapper method, idles or polls, and reads back views,
 * shadows or the engine callbacks recorded by NativeGame.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import nativegame.NativeGame;

import org.cocos2dx.FishGame.GameTestBase;
import org.cocos2dx.FishGame.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest extends GameTestBase {
	/**
	 * Presses a button on the newest alert, then runs what the press posted.
	 */
	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void alertReportsThePressedButtonWithItsSerial() {
		// Serial 7 comes back with the button index; the negative button holds the second label,
		// so the index is 1.
		NativeWrapper.showAlertView(7, "提示", "确定购买吗？", new String[] { "购买", "取消" });
		idle();
		assertEquals("提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(7, NativeGame.last("nativeClickedButtonAtIndex").arg(0));
		assertEquals(1, NativeGame.last("nativeClickedButtonAtIndex").arg(1));
	}

	@Test
	public void gameLayerExitIsConfirmedOrCancelled() {
		NativeWrapper.showGameLayerExitConfirm();
		idle();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertNotNull(NativeGame.last("nativeCancelExitGameLayer"));
		NativeWrapper.showGameLayerExitConfirm();
		idle();
		press(AlertDialog.BUTTON_POSITIVE);
		assertNotNull(NativeGame.last("nativeConfirmExitGameLayer"));
	}

	@Test
	public void inputDialogHandsBackTheText() {
		NativeWrapper.showInputDialog("昵称", "请输入昵称");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("渔夫");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("渔夫", NativeGame.last("nativeInputDialogConfirmed").arg(0));
	}

	@Test
	public void gameConfigIsFetchedForTheEngine() throws Exception {
		// The text answered for id "0" is passed to nativeDecryptGameConfigInfo and includes the
		// channel.
		NativeWrapper.getGameConfig("0");
		idle();
		Wait.until("the config", new Wait.Condition() {
			public boolean holds() {
				return NativeGame.last("nativeDecryptGameConfigInfo") != null;
			}
		});
		assertTrue(((String) NativeGame.last("nativeDecryptGameConfigInfo").arg(0)).contains("channel=000042"));

		// The downloaded config is saved to a file, and the engine receives its path.
		NativeWrapper.downloadGameConfig("http://config.example/levels");
		idle();
		Wait.until("the config file", new Wait.Condition() {
			public boolean holds() {
				return NativeGame.last("nativeParseGameConfigPath") != null;
			}
		});
		File file = new File((String) NativeGame.last("nativeParseGameConfigPath").arg(0));
		assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8").startsWith("GAMECONFIG:"));
	}

	@Test
	public void userDefaultsKeepEveryType() {
		NativeWrapper.setBooleanForKey("music", true);
		NativeWrapper.setIntegerForKey("coins", 350);
		NativeWrapper.setFloatForKey("volume", 0.5f);
		NativeWrapper.setStringForKey("name", "渔夫");
		// Flushed before reading back; the integer is also checked directly in the USER_DEFAULTS
		// preferences.
		NativeWrapper.dataFlush();

		assertTrue(NativeWrapper.getBooleanForKey("music", false));
		assertEquals(350, NativeWrapper.getIntegerForKey("coins", 0));
		assertEquals(0.5f, NativeWrapper.getFloatForKey("volume", 0), 0);
		assertEquals("渔夫", NativeWrapper.getStringForKey("name", ""));
		assertEquals(350, game.getSharedPreferences(CocosHelper.USER_DEFAULTS, Context.MODE_PRIVATE).getInt("coins", 0));
	}

	@Test
	public void sqlRunsTheEnginesStatementsAndReturnsRows() {
		NativeWrapper.execSQL("CREATE TABLE IF NOT EXISTS record (id INTEGER, fish TEXT)", false);
		NativeWrapper.execSQL("DELETE FROM record", false);
		NativeWrapper.execSQL("INSERT INTO record VALUES (1, 'shark')", false);
		// With true the insert is deferred to the main looper: the count is 1 before idle() and 2
		// after.
		NativeWrapper.execSQL("INSERT INTO record VALUES (2, 'turtle')", true);
		assertEquals(1, NativeWrapper.execSQLToGetCount("SELECT count(*) FROM record"));
		idle();

		ArrayList rows = NativeWrapper.querySQLToGetDRRecords("SELECT * FROM record ORDER BY id");
		assertEquals(2, rows.size());
		assertEquals("turtle", ((Hashtable) rows.get(1)).get("fish"));
		assertEquals(2, NativeWrapper.execSQLToGetCount("SELECT count(*) FROM record"));
	}

	@Test
	public void missionCountsAreKept() {
		// The setter takes (3, 1) and the getter (1, 3) for the same entry; an entry never set
		// reads as 0.
		NativeWrapper.setMissionCount(3, 1, 5);
		idle();
		assertEquals(5, NativeWrapper.getMissionCount(1, 3));
		assertEquals(0, NativeWrapper.getMissionCount(2, 3));
	}

	@Test
	public void webPhotoAndSmsChecks() throws Exception {
		NativeWrapper.openWeb("http://www.game-site.example/");
		assertEquals("http://www.game-site.example/", shadowOf(game.getApplication()).getNextStartedActivity().getDataString());

		File shot = new File(game.getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(shot);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		// Copies the file into the public Pictures directory under its own name.
		NativeWrapper.saveToPhoto(shot.getPath());
		assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shot.png").exists());

		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM state decides the answer: ready gives false, absent gives true.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		assertFalse(NativeWrapper.isSmsMaybeBlocked("sms_pay"));
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertTrue(NativeWrapper.isSmsMaybeBlocked("sms_pay"));
	}

	@Test
	public void loadingAnimationShowsAndHides() {
		NativeWrapper.showLoadingAnimation();
		idle();
		assertEquals(View.VISIBLE, game.findViewById(R.id.LoadingLayout).getVisibility());
		assertNotNull(game.findViewById(R.id.Fish).getAnimation());
		NativeWrapper.hideLoadingAnimation();
		idle();
		assertEquals(View.GONE, game.findViewById(R.id.LoadingLayout).getVisibility());
	}

	@Test
	public void waitingDialogComesAndGoes() {
		NativeWrapper.showWaitingDialog();
		idle();
		// The waiting dialog is the activity's managed dialog with id 0, and it is removed rather
		// than just hidden.
		Dialog dialog = shadowOf(game).getDialogById(0);
		assertTrue(dialog.isShowing());
		NativeWrapper.removeWaitingDialog();
		idle();
		assertEquals(null, shadowOf(game).getDialogById(0));
	}

	@Test
	public void networkUnavailableToast() {
		NativeWrapper.networkUnAvailableNotify();
		idle();
		assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void comeBackNotificationIsScheduledFiredAndCancelled() {
		// A delay of 3600 seconds puts the alarm about an hour ahead; the check leaves 100 seconds
		// of slack.
		NativeWrapper.pushNotification(false, 3600);
		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 3500 * 1000L);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("startandhint", fired.getAction());

		// Broadcasting the alarm's saved intent posts the notification; cancelNotification then
		// removes the alarm.
		game.sendBroadcast(fired);
		idle();
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(98663128));

		NativeWrapper.cancelNotification();
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}

	/**
	 * Requires an exact count, so a duplicate callback would keep the wait from finishing.
	 */
	private static void waitForEngine(final String call, final int count) throws Exception {
		Wait.until(call, new Wait.Condition() {
			public boolean holds() {
				return NativeGame.calls(call).size() == count;
			}
		});
	}

	@Test
	public void keyboardTextAndDeleteReachTheEngine() throws Exception {
		// One frame creates the surface and the renderer before keyboard input is sent.
		runFrames(1);
		Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView) game.findViewById(R.id.game_gl_surfaceview);
		InputMethodManager imm = (InputMethodManager) game.getSystemService(Context.INPUT_METHOD_SERVICE);
		Cocos2dxGLSurfaceView.openIMEKeyboard();
		idle();
		assertTrue(shadowOf(imm).isSoftInputVisible());

		// The engine supplies the current text, so the text before the cursor, limited to one
		// character, is its last character.
		NativeGame.answer("nativeGetContentText", "渔夫");
		InputConnection keyboard = view.onCreateInputConnection(new EditorInfo());
		assertEquals("夫", keyboard.getTextBeforeCursor(1, 0));
		// Committed text reaches the engine asynchronously; waiting after each commit keeps the
		// two inserts in order.
		keyboard.commitText("ab", 1);
		waitForEngine("nativeInsertText", 1);
		keyboard.commitText("c", 1);
		waitForEngine("nativeInsertText", 2);
		// Deleting one character before the cursor is sent as one nativeDeleteBackward.
		keyboard.deleteSurroundingText(1, 0);
		waitForEngine("nativeDeleteBackward", 1);
		assertEquals("[nativeInsertText[ab], nativeInsertText[c]]", NativeGame.calls("nativeInsertText").toString());

		Cocos2dxGLSurfaceView.closeIMEKeyboard();
		idle();
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}
}
