/*
 * Posts a text-only status on a background thread, then tells the activity's handler the result:
 * what 0 on success, 1 if postStatus threw.
 */
package org.cocos2dx.ShareKit;

final class TwitterSendThreadNoImage extends Thread {
	final SHKTwitterActivity activity;
	private final TwitterClient sharer;
	private final String text;
	
	TwitterSendThreadNoImage(SHKTwitterActivity activity, TwitterClient sharer, String text){
		this.activity = activity;
		this.sharer = sharer;
		this.text = text;
	}
	
	public final void run() {
		int what = 0;
		try {
			this.sharer.postStatus(this.text);
		} catch (Exception e) {
			what = 1;
		}
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(what));
	}
}
