/*
 * Robolectric tests for the billing flow. Callbacks record what they receive with add, and each
 * test reads results back in order with next, or polls with Wait.until for work done on other
 * threads. BillingServer's paid and subscribed switches decide whether payment, charge-code and
 * subscribe requests succeed. send() posts a message to BillingManager's main handler and drains
 * the main looper, so the handling is finished before the assertions run.
 */
package cn.cmgame.billing.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.cmgame.billing.image.BillingConstants;
import cn.cmgame.billing.model.AppConfig;
import cn.cmgame.billing.remote.ChargeCodeCallback;
import cn.cmgame.billing.remote.DownloadUrlCallback;
import cn.cmgame.billing.remote.GameInfo;
import cn.cmgame.billing.remote.GameInfoCallback;
import cn.cmgame.billing.remote.PayApi;
import cn.cmgame.billing.remote.PayCallback;
import cn.cmgame.billing.remote.SubscribeApi;
import cn.cmgame.billing.remote.UserToken;
import cn.cmgame.billing.remote.UserTokenCallback;
import cn.cmgame.billing.ui.MessageDialog;
import cn.cmgame.billing.ui.TitleDialog;
import cn.cmgame.gamepad.GamepadKey;
import cn.cmgame.gamepad.ServiceListener;
import cn.cmgame.remote.IRemoteCallback;
import cn.cmgame.sdk.callback.ResultListener;
import cn.cmgame.sdk.util.LogEncoder;
import stubserver.BillingServer;
import stubserver.StubServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest extends BillingTestBase {
	/**
	 * The three shared callbacks record a success as the value itself and a failure as "error "
	 * plus the message, so assertions compare against strings such as "error 0".
	 */
	private final PayCallback payCallback = new PayCallback() {
		public void onSuccess() {
			add("paid");
		}

		public void onError(String msg) {
			add("error " + msg);
		}
	};
	private final ChargeCodeCallback chargeCallback = new ChargeCodeCallback() {
		public void onResult(AppConfig config) {
			add(config);
		}

		public void onError(String msg) {
			add("error " + msg);
		}
	};
	private final ResultListener resultListener = new ResultListener() {
		public void onSuccess(Object result) {
			add(result);
		}

		public void onError(String msg) {
			add("error " + msg);
		}
	};

	/**
	 * Used as the user id both in subscriptions and in the expected flag value.
	 */
	private String uid() {
		return BillingManager.getInstance().getChargeInfo().getPassword();
	}

	/**
	 * Message.obtain targets the main handler, and idling the shadow looper runs the handler at
	 * once, so the test sees its dialogs and toasts straight away.
	 */
	private void send(int what, Object obj) {
		Message msg = Message.obtain(BillingManager.getMainHandler(), what, obj);
		msg.sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void monthlySubscriptionIsAuthenticatedAndFlagged() throws Exception {
		BillingManager manager = BillingManager.getInstance();
		// The first query, made before any subscription, selects the offer but stores no flag.
		manager.queryProduct("500230544000");
		Wait.until("the offer", new Wait.Condition() {
			public boolean holds() {
				return BillingManager.getInstance().getSelectedProduct() != null;
			}
		});
		assertEquals("500230544000", manager.getSelectedProduct().getUserId());
		assertNull(BillingManager.getStoredValue("ro_flag_"));

		BillingServer.subscribe(uid(), "500230544000");
		manager.queryProduct("500230544000");
		Wait.until("the flag", new Wait.Condition() {
			public boolean holds() {
				return BillingManager.getStoredValue("ro_flag_") != null;
			}
		});
		// The stored flag joins the user id, the product id, 1 and 30 with dashes.
		assertEquals(uid() + "-500230544000-1-30", BillingManager.getStoredValue("ro_flag_"));
	}

	@Test
	public void subscribeIsRefusedUntilPaid() throws Exception {
		// The same call is made twice, so the only difference between the refused and the accepted
		// answer is BillingServer's paid switch.
		SubscribeApi.subscribe(uid(), "ub", "500230544000", "40288000", "640288001", resultListener);
		assertEquals("error 0", next());

		BillingServer.setPaid(true);
		SubscribeApi.subscribe(uid(), "ub", "500230544000", "40288000", "640288001", resultListener);
		assertTrue(next() instanceof cn.cmgame.sdk.data.BaseResult);
	}

	@Test
	public void paymentFailsUntilPaid() throws Exception {
		PayApi.requestPayment("pay/order", "500230544000", "account", "1234", payCallback);
		assertEquals("error 支付失败", next());
		// Takes the latest request recorded for that host and checks its dID parameter.
		StubServer.Request request = StubServer.requests("api.example").get(StubServer.requests("api.example").size() - 1);
		assertEquals("hKa9p", request.param("dID"));

		BillingServer.setPaid(true);
		PayApi.requestPayment("pay/order", "500230544000", "account", "1234", payCallback);
		assertEquals("paid", next());

		// a game number whose base-62 form has a zero digit
		BillingConstants.appId = "3845";
		assertEquals("101", BillingManager.getDeviceId(false));
	}

	@Test
	public void chargeCodesAndCpChargeGoThroughOnlyWhenPaid() throws Exception {
		// Unpaid, the charge-code request fails with 3001. Once paid, the returned config echoes
		// the phone number as the channel code and uses T plus the last argument as the app key;
		// the cp charge call follows the same rule.
		PayApi.requestChargeCode("charge/code", "13800000000", "coId", "cos1", chargeCallback);
		assertEquals("error 3001", next());

		BillingServer.setPaid(true);
		PayApi.requestChargeCode("charge/code", "13800000000", "coId", "cos1", chargeCallback);
		AppConfig config = (AppConfig) next();
		assertEquals("13800000000", config.getChannelCode());
		assertEquals("Tcos1", config.getAppKey());
		PayApi.requestCpCharge("charge/cp", "trd9", "cif7", "cpw", chargeCallback);
		assertEquals("Tcif7", ((AppConfig) next()).getAppKey());

		// sendChargeCode completes asynchronously, so the test polls takeExtraData until it
		// returns something non-empty.
		final PayApi billing = BillingManager.getInstance().getBillingConfig();
		billing.sendChargeCode("8888");
		final String[] order = new String[1];
		Wait.until("the order", new Wait.Condition() {
			public boolean holds() {
				order[0] = BillingManager.takeExtraData("8888");
				return !order[0].isEmpty();
			}
		});
		assertEquals("8888", order[0]);
		// takeExtraData consumes the entry, so a second take of the same code yields an empty
		// string.
		assertEquals("", BillingManager.takeExtraData("8888"));
	}

	@Test
	public void userTokenIsFetched() throws Exception {
		UserToken.requestUserToken(new UserTokenCallback() {
			public void onUserToken(UserToken token) {
				add(token.getEncryptedImsi());
			}
		});
		assertEquals("token-" + BillingConstants.randomCode, next());
	}

	@Test
	public void recommendedGameWithItsDownloadUrlAndIcon() throws Exception {
		GameInfo.requestGameInfo("7001", "40288000", "robolectric", new GameInfoCallback() {
			public void onGameInfo(GameInfo info) {
				add(info);
			}
		});
		// One request yields the game's name, size and recommendation list. A second yields the
		// APK download URL built from the game id, and loading the icon returns a bitmap 48 pixels
		// wide.
		GameInfo game = (GameInfo) next();
		assertEquals("游戏7001", game.getName());
		assertEquals(2048, game.getSize());
		assertEquals("70011", ((GameInfo) game.getRecommendations().get(0)).getGameId());

		GameInfo.requestDownloadUrl("7001", "40288000", "robolectric", new DownloadUrlCallback() {
			public void onDownloadUrl(String url) {
				add(url);
			}
		});
		assertEquals("http://api.example/egsb/download/7001.apk", next());

		GameInfo.loadIcon(game.getIconUrl(), resultListener);
		assertEquals(48, ((Bitmap) next()).getWidth());
	}

	@Test
	public void startupAndEventLogsAreUploadedEncoded() throws Exception {
		// The startup log is sent without any call from the test, so the test waits for
		// BillingServer's first log before checking it.
		Wait.until("the startup log", new Wait.Condition() {
			public boolean holds() {
				return BillingServer.logs().size() == 1;
			}
		});
		// Passing the stored bytes through a "GameLog" encoder yields the plain comma-separated
		// line the assertions read.
		String startup = new String(new LogEncoder("GameLog").encode(BillingServer.logs().get(0)));
		assertTrue(startup, startup.startsWith("640288001,40288000,0,"));
		assertTrue(startup, startup.endsWith(",hKa9p"));

		// reportEvent adds a second log, so the test waits for a count of 2 and reads index 1.
		BillingManager.getInstance().reportEvent("buy");
		Wait.until("the event log", new Wait.Condition() {
			public boolean holds() {
				return BillingServer.logs().size() == 2;
			}
		});
		String event = new String(new LogEncoder("GameLog").encode(BillingServer.logs().get(1)));
		assertTrue(event, event.endsWith(",640288001000,40288000,buy"));
	}

	@Test
	public void noNetworkDialogIsShown() {
		// Message -1 makes the handler show a TitleDialog, which is already showing because send
		// drains the looper.
		send(-1, null);
		assertTrue(ShadowDialog.getLatestDialog() instanceof TitleDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void purchasesAreThrottledForThirtySeconds() {
		// The first request for a key passes and is recorded. A repeat within the window is
		// refused with a toast, and clearThrottle lets the next request through at once.
		assertFalse(BillingManager.isRequestThrottled("coins"));
		assertTrue(BillingManager.isRequestThrottled("coins"));
		assertEquals("请求过于频繁，请30秒后再试", ShadowToast.getTextOfLatestToast());
		BillingManager.clearThrottle("coins");
		assertFalse(BillingManager.isRequestThrottled("coins"));
	}

	@Test
	public void storedValuesRoundTripEncoded() {
		// The value reads back unchanged, yet it does not appear as plain text in the game_data
		// preferences.
		BillingManager.storeValue("level", "12-3");
		assertEquals("12-3", BillingManager.getStoredValue("level"));
		assertFalse(activity.getSharedPreferences("game_data", Context.MODE_PRIVATE).getAll().containsValue("12-3"));
	}

	@Test
	public void gamepadKeyChangesAndErrors() {
		final GamepadKey[][] received = new GamepadKey[1][];
		BillingManager.getInstance().getCallbackManager().setListener(new ServiceListener() {
			public void onResult(IRemoteCallback[] callbacks) {
			}

			public void onKeysChanged(GamepadKey[] keys) {
				received[0] = keys;
			}
		});
		// Message 10005 hands the key array to the listener as the same object, not a copy.
		// Message 10008 shows a toast for "4" and a MessageDialog for other text.
		GamepadKey[] keys = { new GamepadKey(19, 0, 128, 128), null, null, null };
		send(10005, keys);
		assertTrue(received[0] == keys);

		send(10008, "4");
		assertEquals("未检测到手柄", ShadowToast.getTextOfLatestToast());
		send(10008, "手柄服务出错");
		assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
	}

	@Test
	public void gameHallIsLaunchedWithTheGamepadExtras() {
		// Registers the hall package with a launcher activity, so BillingManager finds it and
		// starts it with the two gamepad extras.
		PackageInfo hall = new PackageInfo();
		hall.packageName = "cn.emagsoftware.gamehall";
		shadowOf(activity.getPackageManager()).installPackage(hall);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = hall.packageName;
		launcher.activityInfo.name = "cn.emagsoftware.gamehall.Main";
		Intent main = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(hall.packageName);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, launcher);

		BillingManager.launchGamePad(activity, "pad-settings", "device-1");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("cn.emagsoftware.gamehall.Main", started.getComponent().getClassName());
		assertEquals("pad-settings", started.getStringExtra("GamePad_Settings"));
		assertEquals("device-1", started.getStringExtra("GamePad_DeviceId"));
	}

	@Test
	public void gameHallIsInstalledOrOpenedWhenMissing() {
		// With storage mounted and no APK present, launchDefault writes the APK to external
		// storage and starts an install intent. With storage removed, it opens a web address
		// instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = new File(Environment.getExternalStorageDirectory(), "GameHall/GH.apk");
		apk.delete();
		BillingManager.launchDefault(activity);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(apk.exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		BillingManager.launchDefault(activity);
		assertEquals("http://gamehall.example/a/?utm=pl3", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
