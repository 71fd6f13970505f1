/*
 * Dialog button listener that first hides the activity's picture layout with GONE, so it takes no
 * space, then calls openDelButton on that activity.
 */
package org.cocos2dx.ShareKit;

import android.content.DialogInterface;
import android.view.View;

final class HideViewListener implements DialogInterface.OnClickListener {
	final ShareFacebookActivity activity;

	HideViewListener(ShareFacebookActivity shareFacebookActivity) {
		activity = shareFacebookActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.picLayout.setVisibility(View.GONE);
		activity.openDelButton();
	}
}
