/*
 * Runnable whose only work is to call buildLayout on the full-screen view.
 */
package com.jalvatia.view;

class FullScreenStartRunnable implements Runnable{
	final FullScreenAdView view;

	FullScreenStartRunnable(FullScreenAdView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.buildLayout();
	}
}
