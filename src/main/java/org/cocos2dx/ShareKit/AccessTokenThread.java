/*
 * Exchanges the OAuth verifier for a Twitter access token on a background thread, stores and saves
 * it on the owning TwitterClient, and tells connectListener the user's name. It then posts to
 * owner.handler with what 0 on success or 1 on any exception, and arg1 2 so DialogResultHandler
 * treats it as the access-token step.
 */
package org.cocos2dx.ShareKit;

import twitter4j.User;
import twitter4j.auth.AccessToken;

final class AccessTokenThread extends Thread {
	final TwitterClient owner;
	private final String verifier;

	AccessTokenThread(TwitterClient owner, String verifier){
		this.owner = owner;
		this.verifier = verifier;
	}
	
	public final void run() {
		int what = 1;

		try {
			this.owner.twitterAuth.retrieveAccessToken(this.owner.consumer, this.verifier);
			// The access token is built from the consumer's token and secret after
			// retrieveAccessToken.
			this.owner.accessToken = new AccessToken(this.owner.consumer.getToken(), this.owner.consumer.getTokenSecret());
			this.owner.saveAccessToken();
			User user = this.owner.twitter.verifyCredentials();
			owner.connectListener.onAuthenticated(owner.accessToken, user.getName());
			what = 0;
		} catch (Exception e) {
			TwitterClient.log("Error getting access token");

			e.printStackTrace();
		}
		this.owner.handler.sendMessage(this.owner.handler.obtainMessage(what, 2, 0));
	}
}
