package org.cocos2dx.ShareKit;

import twitter4j.auth.AccessToken;

/**
 * Told who signed in, once the access token is verified.
 */
interface TwitterConnectListener {
	/**
	 * TwitterClient stores userName as its screen name.
	 */
	void onAuthenticated(AccessToken accessToken, String userName);
}
