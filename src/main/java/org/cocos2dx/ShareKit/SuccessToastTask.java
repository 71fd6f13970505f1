package org.cocos2dx.ShareKit;

import android.widget.Toast;

import org.cocos2dx.lib.bq;

/**
 * Runnable posted to the UI thread to announce a successful Facebook post.
 */
final class SuccessToastTask implements Runnable {
	final FacebookSuccessListener parent;

	SuccessToastTask(FacebookSuccessListener parent){
		this.parent = parent;
	}
	
	public final void run() {
		Toast.makeText(bq.c(), "Posted to Facebook Success!", Toast.LENGTH_SHORT).show();
	}
}
