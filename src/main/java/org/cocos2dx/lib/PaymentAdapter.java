package org.cocos2dx.lib;

/**
 * A store the game sells through (e.g. the AliTV pay client).
 */
public interface PaymentAdapter {
	void addPayment(String productId);

	String getAdapterName();

	boolean isLogin();

	void loginAsync();

	/**
	 * When an adapter is set, PaymentManager uses this instead of the device's network check.
	 */
	boolean networkReachable();

	void networkUnReachableNotify();

	void requestProductData(String productId);

	void setPayMode(int payMode);
}
