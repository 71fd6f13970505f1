/*
 * Dialog button handler that empties SHKTwitterActivity's text field, discarding the whole draft.
 */
package org.cocos2dx.ShareKit;

import android.content.DialogInterface;

final class TwitterDeleteTextListener implements DialogInterface.OnClickListener {
	final SHKTwitterActivity activity;
	
	TwitterDeleteTextListener(SHKTwitterActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		activity.editText.setText("");
	}
}
