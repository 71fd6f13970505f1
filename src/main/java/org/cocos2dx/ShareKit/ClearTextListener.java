/*
 * Dialog button listener that empties the share activity's text field on any click, whichever
 * button was pressed.
 */
package org.cocos2dx.ShareKit;

import android.content.DialogInterface;

final class ClearTextListener implements DialogInterface.OnClickListener {
	final ShareFacebookActivity activity;

	ClearTextListener(ShareFacebookActivity shareFacebookActivity) {
		activity = shareFacebookActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.editText.setText("");
	}
}
