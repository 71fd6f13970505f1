/*
 * Dialog button handler that empties ShareActivity's text field, discarding the whole draft.
 */
package org.cocos2dx.ShareKit;

import android.content.DialogInterface;

final class WeiboDeleteTextListener implements DialogInterface.OnClickListener {
	final ShareActivity activity;
	
	WeiboDeleteTextListener(ShareActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		activity.editText.setText("");
	}
}
