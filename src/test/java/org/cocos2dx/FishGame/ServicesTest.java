/*
 * Drives the game's feedback form, redeem-code dialog, hotline and auto-update through the static
 * NativeWrapper and AutoUpdater entry points. Each test checks the dialogs, toasts, engine
 * callbacks recorded by NativeGame and requests recorded by StubServer. Network work finishes off
 * the main thread, so tests poll with Wait.until, then idle the main looper before reading the
 * latest dialog. Every test starts from the game that GameTestBase launches. beforeStart first
 * clears GameServer and the static flags that CustomerService and FishingJoyAutoUpdateNotifier
 * keep.
 */
package org.cocos2dx.FishGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import nativegame.NativeGame;

import org.cocos2dx.lib.AutoUpdater;
import org.cocos2dx.lib.NativeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.GameServer;
import stubserver.StubServer;
import testing.Wait;

/** Feedback, redeem codes and the auto-update, against the game's servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends GameTestBase {
	@Override
	protected void beforeStart() {
		// The flags are static, so values set in one test would still be set in the next test in
		// the same process; they must be cleared before the activity is built.
		GameServer.reset();
		CustomerService.dialogShowing = false;
		CustomerService.sending = false;
		FishingJoyAutoUpdateNotifier.downloading = false;
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Idling after the click runs whatever the click posted to the main looper, such as a
	 * follow-up dialog, before the caller asserts.
	 */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/**
	 * String.valueOf turns the shadow's CharSequence into a String, so assertEquals can compare it
	 * with a string literal.
	 */
	private static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	@Test
	public void feedbackIsCheckedAndSent() throws Exception {
		// Called twice in a row. The test then works only with the one form held in
		// CustomerService.dialog.
		NativeWrapper.openCustomerService();
		NativeWrapper.openCustomerService();
		idle();
		final AlertDialog form = (AlertDialog) CustomerService.dialog;
		EditText text = (EditText) form.findViewById(R.id.message);
		text.setText("鱼太少了");
		// Four characters typed leave 136, so the form counts down from 140.
		assertEquals("还可以输入136个字", ((TextView) form.findViewById(R.id.textLeft)).getText().toString());

		// The contact field is checked before the message length, so an empty contact reports its
		// error even though the message is also too short.
		form.findViewById(R.id.submitBtn).performClick();
		idle();
		assertEquals("请填写正确的邮箱或电话号码，方便我们联系您", message(latest()));
		((EditText) form.findViewById(R.id.contact)).setText("fisher@example.com");
		form.findViewById(R.id.submitBtn).performClick();
		idle();
		// With a contact filled in, the four-character message now fails the six-character
		// minimum.
		assertEquals("反馈内容至少需要6个字", message(latest()));

		text.setText("鱼太少了，希望多加一些鲨鱼");
		form.findViewById(R.id.submitBtn).performClick();
		// The form closes only after the send completes on another thread, so one idle() is not
		// enough.
		Wait.until("the answer", new Wait.Condition() {
			public boolean holds() {
				return !form.isShowing();
			}
		});
		idle();
		assertEquals("反馈已发送，感谢您的支持！", message(latest()));
		StubServer.Request sent = StubServer.requests("stats.example").get(0);
		assertEquals("s/feedback", sent.query);
		assertTrue(sent.secure);
		// The feedback body is comma-separated and carries the contact and the installed version
		// "1.0-1".
		assertTrue(sent.body(), sent.body().contains(",fisher@example.com,1.0-1,"));

		NativeWrapper.openCustomerService();
		idle();
		((EditText) CustomerService.dialog.findViewById(R.id.contact)).setText("13800000000");
		((EditText) CustomerService.dialog.findViewById(R.id.message)).setText("再反馈一次看看行不行");
		// This second valid submission, sent right after the first, is refused with the
		// wait-three-minutes message instead of being sent.
		CustomerService.dialog.findViewById(R.id.submitBtn).performClick();
		idle();
		assertEquals("提交太频繁了，请3分钟后再试", message(latest()));
	}

	@Test
	public void feedbackCloseAsksAndHotlineDials() {
		NativeWrapper.openCustomerService();
		idle();
		CustomerService.dialog.findViewById(R.id.closeBtn).performClick();
		idle();
		// The close button only asks first; the form is dismissed by the negative answer to that
		// question.
		press(latest(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(CustomerService.dialog.isShowing());

		NativeWrapper.dialCustomerService();
		Intent dial = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	/**
	 * The redeem dialog's own view is the EditText, so the code is typed straight into it before
	 * OK is pressed.
	 */
	private void redeem(String code) throws Exception {
		NativeWrapper.showRedeemView();
		idle();
		AlertDialog dialog = latest();
		((EditText) shadowOf(dialog).getView()).setText(code);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	/**
	 * Uses >= so that an extra callback cannot leave the wait stuck.
	 */
	private void waitForEngine(final String call, final int count) throws Exception {
		Wait.until(call, new Wait.Condition() {
			public boolean holds() {
				return NativeGame.calls(call).size() >= count;
			}
		});
	}

	@Test
	public void redeemCodeRewardsOnceAndIsThenRefused() throws Exception {
		// The code is worth 300, which comes back as the argument of nativeRedeemSuccess.
		GameServer.issueRedeemCode("FISH2024", 300);
		redeem("FISH2024");
		waitForEngine("nativeRedeemSuccess", 1);
		assertEquals(300, NativeGame.last("nativeRedeemSuccess").arg(0));
		// The second request to the redeem host marks the code used and may arrive after the
		// reward callback, so the test polls for it.
		Wait.until("the used mark", new Wait.Condition() {
			public boolean holds() {
				return StubServer.requests("redeem.example").size() == 2;
			}
		});
		assertEquals("used", StubServer.requests("redeem.example").get(1).param("status"));
		assertEquals(3, game.getSharedPreferences("RedeemCode", Context.MODE_PRIVATE).getInt("FISH2024", 0));

		// The repeat attempt is refused locally: one failure callback, and still only two requests
		// to the redeem host.
		redeem("FISH2024");
		idle();
		assertEquals("该兑换码已经使用过了", ShadowToast.getTextOfLatestToast());
		assertEquals(1, NativeGame.calls("nativeRedeemFailed").size());
		assertEquals(2, StubServer.requests("redeem.example").size());
	}

	@Test
	public void unknownOrEmptyRedeemCodesFail() throws Exception {
		// An empty code fails at once without a request, while an unknown code needs a server
		// answer, hence waiting for the second failure.
		redeem("");
		idle();
		assertEquals(1, NativeGame.calls("nativeRedeemFailed").size());

		redeem("NOSUCHCODE");
		waitForEngine("nativeRedeemFailed", 2);
		idle();
		assertEquals("兑换失败，请检查兑换码", ShadowToast.getTextOfLatestToast());
		assertEquals(0, NativeGame.calls("nativeRedeemSuccess").size());
	}

	@Test
	public void newVersionIsOfferedDownloadedAndInstalled() throws Exception {
		// External storage is mounted so the download has somewhere to go.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Version code 2 is above the installed code 1 (version "1.0-1"), so the update prompt
		// appears.
		GameServer.setLatestVersionCode(2);
		AutoUpdater.checkVersion(FishingJoyAutoUpdateNotifier.getCheckVersionUrl());
		Wait.until("the prompt", new Wait.Condition() {
			public boolean holds() {
				return latest() != null && "发现新版本，是否下载更新？".equals(String.valueOf(shadowOf(latest()).getTitle()));
			}
		});
		press(latest(), AlertDialog.BUTTON_POSITIVE);

		// the device's DownloadManager fetches the file and announces it
		DownloadManager dm = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
		// The notifier keeps the id of the enqueued download in downloadId, which finds the
		// request.
		DownloadManager.Request request = shadowOf(dm).getRequest(FishingJoyAutoUpdateNotifier.downloadId);
		assertEquals("http://update.example/FishingJoy.apk", shadowOf(request).getUri().toString());
		// The test does the download manager's part: it writes the APK bytes at the request's
		// destination, marks the request successful and broadcasts completion.
		File apk = new File(shadowOf(request).getDestination().getPath());
		apk.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(apk);
		out.write(GameServer.APK);
		out.close();
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		idle();

		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(FishingJoyAutoUpdateNotifier.INSTALL_NOTIFICATION_ID));
		assertEquals("新版本已下载完成，是否安装？", String.valueOf(shadowOf(latest()).getTitle()));
		press(latest(), AlertDialog.BUTTON_POSITIVE);
		// The install intent is started from the application context, not the activity.
		Intent install = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}
}
