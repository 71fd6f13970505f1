/*
 * Sends the Twitter post on a background thread using the given username and password, then posts
 * a message to the activity's handler whose what is 0 on success or 1 when sendWithCredentials
 * throws.
 */
package org.cocos2dx.ShareKit;

final class TwitterSendThread extends Thread {
	final SHKTwitterActivity activity;
	private final TwitterClient sharer;
	private final String username;
	private final String password;
	
	TwitterSendThread(SHKTwitterActivity activity, TwitterClient sharer, String username, String password){
		this.activity = activity;
		this.sharer = sharer;
		this.username = username;
		this.password = password;
	}
	
	public final void run() {
		int what = 0;
		try {
			this.sharer.sendWithCredentials(this.username, this.password);
		} catch (Exception e) {
			what = 1;
		}
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(what));
	}
}
