/*
 * Dialog button handler that hides ShareActivity's picture area and then has the activity drop the
 * attached picture.
 */
package org.cocos2dx.ShareKit;

import android.content.DialogInterface;
import android.view.View;

final class WeiboDeletePictureListener implements DialogInterface.OnClickListener {
	final ShareActivity activity;
	
	WeiboDeletePictureListener(ShareActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		activity.picLayout.setVisibility(View.GONE);
		activity.removePicture();
	}	
}
