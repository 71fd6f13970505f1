/*
 * Hands its one share item to ShareData.handleShareItem, on whatever thread runs it.
 */
package org.cocos2dx.ShareKit;

import java.util.Hashtable;

final class TwitterShareRunnable implements Runnable {
	private final Hashtable item;

	TwitterShareRunnable(Hashtable item) {
		this.item = item;
	}

	public final void run() {
		ShareData.handleShareItem(item);
	}
}
