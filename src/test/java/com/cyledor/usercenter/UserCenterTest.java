/*
 * Tests the user-centre client and its helper functions against a stub server with simulated
 * connectivity. Results arrive as messages on a handler bound to the main looper, which keeps a
 * copy of each; awaitMessage runs the looper until one arrives and expects exactly one. setUp
 * clears recorded requests and sets an active Wi-Fi network, which tests replace with mobile,
 * Ethernet or no network. Each client is built with the stub's app id, a chosen secret and a
 * preset login token.
 */
package com.cyledor.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;
import stubserver.UserCenterServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain(msg) copies it because the looper recycles the original once dispatch
			// returns.
			messages.add(Message.obtain(msg));
		}
	};
	private Context context;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		StubServer.clearRequests();
		network(ConnectivityManager.TYPE_WIFI, null);
	}

	private void network(int type, String extraInfo) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(info).setExtraInfo(extraInfo);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	private Message awaitMessage() throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds, each running queued main-looper work so
		// posted messages get delivered.
		for (int i = 0; i < 500 && messages.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Exactly one message: a second would mean the client reported twice.
		assertEquals(1, messages.size());
		return messages.get(0);
	}

	private UserCenter userCenter(String secretKey) {
		UserCenter uc = new UserCenter(context, UserCenterServer.APP_ID, secretKey, handler);
		// Set directly so logout has a session to clear without a login round trip.
		uc.loginToken = "login-1";
		return uc;
	}

	@Test
	public void logoutIsSignedAcceptedAndClearsTheLogin() throws Exception {
		UserCenter uc = userCenter(UserCenterServer.SECRET_KEY);
		uc.logout();

		Message msg = awaitMessage();
		assertEquals(UserCenter.MSG_LOGOUT_SUCCESS, msg.what);
		assertNull(uc.loginToken);
		List<StubServer.Request> requests = StubServer.requests(UserCenterServer.HOST);
		assertEquals(1, requests.size());
		// One POST reaches the server; a retry or extra call would change the count.
		assertEquals("POST /v1/user/logout", requests.get(0).method + " " + requests.get(0).path);
	}

	@Test
	public void logoutWithAWrongSecretIsRefused() throws Exception {
		UserCenter uc = userCenter("not-the-secret");
		uc.logout();

		Message msg = awaitMessage();
		assertEquals(UserCenter.MSG_LOGOUT_FAILED, msg.what);
		// With the wrong secret the refusal text arrives as obj and the local token is kept.
		assertTrue((String) msg.obj, ((String) msg.obj).contains("bad"));
		assertEquals("login-1", uc.loginToken);
	}

	@Test
	public void logoutWithTheSwitchOffSendsNothing() throws Exception {
		UserCenter uc = userCenter(UserCenterServer.SECRET_KEY);
		// A switch flag of "0" ends logout locally, so no request is recorded.
		uc.switchFlag = "0";
		uc.logout();

		Message msg = awaitMessage();
		assertEquals(20000, msg.what);
		assertEquals("SWITCH IS OFF", msg.obj);
		assertTrue(StubServer.requests(UserCenterServer.HOST).isEmpty());
	}

	@Test
	public void logoutWithoutNetworkReportsIt() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network at all, rather than a disconnected one; the client reports 80000
		// without sending.
		shadowOf(cm).setActiveNetworkInfo(null);
		userCenter(UserCenterServer.SECRET_KEY).logout();

		Message msg = awaitMessage();
		assertEquals(80000, msg.what);
		assertTrue(StubServer.requests(UserCenterServer.HOST).isEmpty());
	}

	@Test
	public void switchCheckReportsAClosedSwitch() throws Exception {
		// Only the closed switch posts a message, so the single one awaited is 20002.
		assertTrue(ApiHelper.checkSwitchEnabled("1", handler));
		assertFalse(ApiHelper.checkSwitchEnabled("0", handler));
		assertEquals(20002, awaitMessage().what);
	}

	@Test
	public void getRequestSendsItsParameters() {
		// LinkedHashMap keeps insertion order; the value with a space must come back intact as the
		// event parameter.
		HashMap params = new LinkedHashMap();
		params.put("event", "open store");
		ApiHelper.sendGetRequest("stat", "event", params);

		StubServer.Request request = StubServer.requests(UserCenterServer.HOST).get(0);
		assertEquals("GET /v1/stat/event", request.method + " " + request.path);
		assertEquals("open store", request.param("event"));
	}

	@Test
	public void payOrderNamesTheProductAndTheNotifyUrl() {
		// Each value is wrapped in double quotes and pairs are joined by &; the product name fills
		// both subject and body.
		String order = ApiHelper.buildPayOrderInfo("T1", new ProductInfo("金币", "6.00"));

		assertEquals("partner=\"YOUR_PARTNER_ID\"&seller=\"YOUR_PARTNER_ID\"&out_trade_no=\"T1\"&subject=\"金币\""
				+ "&body=\"金币\"&total_fee=\"6.00\""
				+ "&notify_url=\"http://api.sdkhost.example/v1/payNotice/alipayNotice\"", order);
	}

	@Test
	public void deviceIdIsTheHashOfTheAndroidIdOrElseTheModel() {
		// For id "abc" the helper returns the 40-hex-digit value asserted; with the id removed it
		// falls back to the device model.
		Settings.Secure.putString(context.getContentResolver(), "android_id", "abc");
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", ApiHelper.getDeviceId(context));

		Settings.Secure.putString(context.getContentResolver(), "android_id", null);
		assertEquals(android.os.Build.MODEL, ApiHelper.getDeviceId(context));
	}

	@Test
	public void networkTypeCodes() {
		// Mapping checked: Wi-Fi 1, mobile with extra info CMNET 2, mobile with cmwap 3, Ethernet
		// 4.
		assertEquals("1", ApiHelper.getNetworkTypeCode(context));
		network(ConnectivityManager.TYPE_MOBILE, "CMNET");
		assertEquals("2", ApiHelper.getNetworkTypeCode(context));
		network(ConnectivityManager.TYPE_MOBILE, "cmwap");
		assertEquals("3", ApiHelper.getNetworkTypeCode(context));
		network(ConnectivityManager.TYPE_ETHERNET, null);
		assertEquals("4", ApiHelper.getNetworkTypeCode(context));
	}

	@Test
	public void dialogsShowTheirTexts() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// Both flags are passed as false; the dialog shown must be the very one returned.
		ProgressDialog progress = ApiHelper.showProgressDialog(activity, "登录", "请稍候", false, false);
		assertTrue(progress.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() == progress);

		// Title and message are read back through the alert dialog's shadow.
		ApiHelper.showAlertDialog(activity, "提示", "注销失败", 0);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("提示", shadowOf(alert).getTitle());
		assertEquals("注销失败", shadowOf(alert).getMessage());
	}
}
