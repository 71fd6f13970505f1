/*
 * Hands its one share item to ShareSession.handleShareItem, on whatever thread runs it.
 */
package org.cocos2dx.ShareKit;

import java.util.Hashtable;

final class SinaWeiboShareRunnable implements Runnable {
	private final Hashtable item;

	SinaWeiboShareRunnable(Hashtable item) {
		this.item = item;
	}

	public final void run() {
		ShareSession.handleShareItem(item);
	}
}
