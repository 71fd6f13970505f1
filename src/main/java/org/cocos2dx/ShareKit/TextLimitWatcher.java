/*
 * Keeps SHKTwitterActivity's character counter and send button in step with the draft's length
 * against a 140-character limit, recounting the whole field on each change.
 */
package org.cocos2dx.ShareKit;

import android.text.Editable;
import android.text.TextWatcher;

final class TextLimitWatcher implements TextWatcher {
	final SHKTwitterActivity activity;
	
	TextLimitWatcher(SHKTwitterActivity activity){
		this.activity = activity;
	}
	
	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		int text = this.activity.editText.getText().toString().length();
		int leftText;
		// For example, 100 characters shows 40 in black with Send enabled; 150 shows 10 in red
		// with Send disabled, so over the limit the number is the excess.
		if (text <= 140) {
			leftText = 140 - text;
			this.activity.textLimit.setTextColor(0xFF000000);
			if (!this.activity.sendButton.isEnabled()) {
				this.activity.sendButton.setEnabled(true);
			}
		} else {
			leftText = text - 140;
			this.activity.textLimit.setTextColor(0xFFFF0000);
			if (this.activity.sendButton.isEnabled()) {
				this.activity.sendButton.setEnabled(false);
			}
		}
		this.activity.textLimit.setText(String.valueOf(leftText));
	}
}
