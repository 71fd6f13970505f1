package org.cocos2dx.lib;

/**
 * The engine's payments, through the device's store adapter; without one, payments fail.
 */
public class PaymentManager {
	/**
	 * Null until setAdapter; every method below has a path for that case.
	 */
	private static PaymentAdapter adapter;

	public static void setAdapter(PaymentAdapter paymentAdapter) {
		adapter = paymentAdapter;
	}

	public static void addPayment(String productId) {
		if (adapter == null) {
			// Without an adapter, the engine hears of the failure at once.
			onPaymentFailed(productId);
		} else {
			adapter.addPayment(productId);
		}
	}

	/** The engine asks for a product: the adapter answers, or the product's info goes back. */
	public static void requestProductData(String productId, int nID, int actionAfterFinish) {
		if (adapter == null) {
			// Without an adapter, the engine is answered right away from ProductUtil.
			requestProductData(productId);
		} else {
			adapter.requestProductData(productId);
		}
	}

	/** Answers the engine with what the game knows of the product. */
	public static void requestProductData(String productId) {
		NativeWrapper.nativeDidReceivedProducts(ProductUtil.getProductInfo(productId));
	}

	public static void afterLogin() {
		if (adapter == null) {
			// Without an adapter, login always fails. Without a login, the adapter logs in and
			// reports itself.
			NativeWrapper.nativeDidLoginFailed();
		} else if (adapter.isLogin()) {
			NativeWrapper.nativeDidLoginSuccess();
		} else {
			adapter.loginAsync();
		}
	}

	public static boolean isNetworkReachable() {
		// An adapter's own check replaces the device check.
		return adapter == null ? CocosHelper.isNetworkReachable() : adapter.networkReachable();
	}

	public static void notifyNetworkUnreachable() {
		// Without an adapter, nothing is shown.
		if (adapter != null) {
			adapter.networkUnReachableNotify();
		}
	}

	public static void onPaymentSucceeded(String productId) {
		NativeWrapper.nativeDidCompleteTransaction(productId);
	}

	public static void onPaymentFailed(String productId) {
		NativeWrapper.nativeDidFailedTransaction(productId);
	}
}
