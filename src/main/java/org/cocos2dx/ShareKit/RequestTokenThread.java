/*
 * Fetches a Twitter request token on a background thread and posts the authorization URL in obj,
 * with arg1 1, to owner.handler; what is 0 on success and 1 on failure, when url stays empty.
 */
package org.cocos2dx.ShareKit;

final class RequestTokenThread extends Thread {
	final TwitterClient owner;
	
	RequestTokenThread(TwitterClient owner){
		this.owner = owner;
	}
	
	public final void run() {
		String url = "";
		int what = 1;
		try {
			url = this.owner.twitterAuth.retrieveRequestToken(this.owner.consumer, "twitterapp://connect");
			what = 0;
			TwitterClient.log("Request token url " + url);
		} catch (Exception e) {
			TwitterClient.log("Failed to get request token");
			e.printStackTrace();
		}
		this.owner.handler.sendMessage(this.owner.handler.obtainMessage(what, 1, 0, url));
	}
}
