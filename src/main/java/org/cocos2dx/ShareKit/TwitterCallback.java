package org.cocos2dx.ShareKit;

/**
 * The outcome of connecting to Twitter.
 */
public interface TwitterCallback {
	void onConnectFailed();

	/**
	 * When TwitterVerifierCallback implements this, value is the redirect URL.
	 */
	void onConnected(String value);
}
