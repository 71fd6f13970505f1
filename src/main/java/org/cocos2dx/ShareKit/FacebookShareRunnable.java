/*
 * Captures the share dictionary when shareItem is called, so the deferred run hands that same item
 * to FacebookShareData.handleShareItem.
 */
package org.cocos2dx.ShareKit;

import java.util.Hashtable;

/**
 * Defers handleShareItem onto the thread behind CocosHelper.getHandler().
 */
final class FacebookShareRunnable implements Runnable {
	private final Hashtable item;
	
	FacebookShareRunnable(Hashtable item) {
		this.item = item;
	}

	@Override
	public final void run() {
		FacebookShareData.handleShareItem(this.item);
	}
	
}
