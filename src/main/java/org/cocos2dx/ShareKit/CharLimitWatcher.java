package org.cocos2dx.ShareKit;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the share text box and keeps the remaining-character counter and the send button in step
 * with a 60000-character limit.
 */
final class CharLimitWatcher implements TextWatcher {
	final ShareFacebookActivity activity;

	CharLimitWatcher(ShareFacebookActivity shareFacebookActivity) {
		activity = shareFacebookActivity;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		int limitCount = activity.editText.getText().toString().length();
		int result;
		// Exactly 60000 characters still counts as allowed and shows 0; 60001 shows 1 in red with
		// send disabled; the counter turns black again once the text shrinks back.
		if (limitCount <= 60000) {
			result = 60000 - limitCount;
			activity.textLimit.setTextColor(Color.BLACK);
			if (!activity.sendButton.isEnabled()) {
				activity.sendButton.setEnabled(true);
			}
		} else {
			result = limitCount - 60000;
			activity.textLimit.setTextColor(Color.RED);
			if (activity.sendButton.isEnabled()) {
				activity.sendButton.setEnabled(false);
			}
		}
		activity.textLimit.setText(String.valueOf(result));
	}
}
