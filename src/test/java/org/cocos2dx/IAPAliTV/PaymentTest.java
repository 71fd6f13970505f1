/*
 * Tests purchases on an AliTV box. Setting ro.yunos.version before start makes the game use the
 * AliTV adapter, and PayClient.approvePayments decides whether the box accepts a payment. The
 * product list must reach Java through sendProductInfoToJava before addPayment can find a payId
 * and price. After each test the property is cleared and approvals are turned off again. The last
 * test shows what the game does without the box.
 */
package org.cocos2dx.IAPAliTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.aliyun.pay.client.PayClient;

import java.security.Signature;

import nativegame.NativeGame;

import org.cocos2dx.FishGame.FishingJoy;
import org.cocos2dx.FishGame.GameTestBase;
import org.cocos2dx.lib.CocosHelper;
import org.cocos2dx.lib.NativeWrapper;
import org.cocos2dx.lib.PaymentManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testing.Wait;

/** Payments on an AliTV box, through the AliTV adapter and the box's pay client. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends GameTestBase {
	/**
	 * One product, coin_100. Its price 6.0 appears in the signed order as 600.
	 */
	private static final String PRODUCTS = "{\"coin_100\":{\"payId\":\"P100\",\"itemName\":\"100金币\",\"price\":6.0}}";

	@Override
	protected void beforeStart() {
		// Set before the activity is built, because the adapter is chosen at launch.
		ShadowSystemProperties.override("ro.yunos.version", "2.3");
		PayClient.approvePayments(false);
	}

	@After
	public void notAnAliTVBox() {
		ShadowSystemProperties.override("ro.yunos.version", "");
		PayClient.approvePayments(false);
	}

	private void waitFor(final String call) throws Exception {
		Wait.until(call, new Wait.Condition() {
			public boolean holds() {
				return NativeGame.last(call) != null;
			}
		});
	}

	private static String event() throws Exception {
		Wait.until("the statistics event", new Wait.Condition() {
			public boolean holds() {
				return !StubServer.requests("stats.example").isEmpty();
			}
		});
		return StubServer.requests("stats.example").get(0).body();
	}

	@Test
	public void unpaidPurchaseFails() throws Exception {
		NativeWrapper.sendProductInfoToJava(PRODUCTS);
		NativeWrapper.addPayment("coin_100");
		// The failure callback arrives asynchronously, so the test polls for it.
		waitFor("nativeDidFailedTransaction");
		assertEquals("coin_100", NativeGame.last("nativeDidFailedTransaction").arg(0));
		assertTrue(event().contains("AliTV Billing Failed"));
		// The stored success flag stays false after a refused payment.
		assertFalse(CocosHelper.getBooleanForKey("AliTVBillingSuccess", false));
	}

	@Test
	public void approvedPurchaseSucceedsWithASignedOrder() throws Exception {
		PayClient.approvePayments(true);
		NativeWrapper.sendProductInfoToJava(PRODUCTS);
		NativeWrapper.addPayment("coin_100");
		waitFor("nativeDidCompleteTransaction");
		idle();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(CocosHelper.getBooleanForKey("AliTVBillingSuccess", false));
		assertTrue(event().contains("Payment From AliTV,coin_100=6.0"));

		// The order string handed to the pay client is laid out as fields, then &sign= and the
		// signature, then &provider=. The signed part is everything before &sign=.
		String handed = PayClient.orders().get(0);
		String order = handed.substring(0, handed.indexOf("&sign="));
		String sign = handed.substring(handed.indexOf("&sign=") + 6, handed.indexOf("&provider="));
		// price=600 is the product price 6.0 times 100.
		assertTrue(order.contains("&payid=P100&itemname=100金币&price=600&"));
		// Verifies SHA1withRSA over the UTF-8 order with the engine's public key; the signature is
		// decoded with Base64 flags 0 (DEFAULT).
		Signature check = Signature.getInstance("SHA1WithRSA");
		check.initVerify(NativeGame.aliTVPublicKey());
		check.update(order.getBytes("UTF-8"));
		assertTrue(check.verify(Base64.decode(sign, 0)));
	}

	@Test
	public void productsLoginAndNetworkGoThroughTheAdapter() throws Exception {
		// The product lookup is answered by the engine, and the adapter hands the engine's JSON
		// back through nativeDidReceivedProducts.
		NativeGame.answer("nativeGetProductInfo", "{\"payId\":\"P200\",\"itemName\":\"炮台\",\"price\":12.0}");
		NativeWrapper.requestProductData("cannon", 1, 0);
		assertEquals("P200", new org.json.JSONObject((String) NativeGame.last("nativeDidReceivedProducts").arg(0)).optString("payId"));
		NativeWrapper.afterLogin();
		assertNotNull(NativeGame.last("nativeDidLoginSuccess"));
		assertTrue(NativeWrapper.networkReachable());
		NativeWrapper.networkUnReachableNotify();
		idle();
		assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offAnAliTVBoxPaymentsFail() {
		// Clearing the property and the adapter puts the game in the state of a fresh process on a
		// box without the pay client.
		ShadowSystemProperties.override("ro.yunos.version", "");
		PaymentManager.setAdapter(null); // as a new process has it
		Robolectric.buildActivity(FishingJoy.class).setup();
		idle();
		NativeWrapper.addPayment("coin_100");
		// Without the adapter the payment fails at once, with no wait needed.
		assertEquals("coin_100", NativeGame.last("nativeDidFailedTransaction").arg(0));
		NativeWrapper.afterLogin();
		assertNotNull(NativeGame.last("nativeDidLoginFailed"));
		NativeWrapper.sendProductInfoToJava(PRODUCTS);
		// The product data still comes from the list sent above, so P100 is returned.
		NativeWrapper.requestProductData("coin_100", 1, 0);
		assertTrue(((String) NativeGame.last("nativeDidReceivedProducts").arg(0)).contains("P100"));
	}
}
