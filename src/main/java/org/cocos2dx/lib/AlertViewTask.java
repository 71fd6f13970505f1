/*
 * On run, builds an AlertDialog that cannot be cancelled and acts as every button's listener; a
 * click reports the alert's serial and a button index to native code.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The engine's alert: up to three buttons; the pressed one's index goes back with the serial.
 */
class AlertViewTask implements Runnable, DialogInterface.OnClickListener {
	private final String title;
	private final String message;
	private final String[] buttonTitles;
	private final int serial;

	AlertViewTask(String title, String message, String[] buttonTitles, int serial) {
		this.title = title;
		this.message = message;
		this.buttonTitles = buttonTitles;
		this.serial = serial;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(CocosHelper.getContext());
		builder.setTitle(title).setMessage(message).setCancelable(false);
		// Titles map in order to the positive, negative and neutral buttons; a null array gives no
		// buttons, and titles past the third are dropped.
		int count = buttonTitles == null ? 0 : buttonTitles.length;
		if (count > 0) {
			builder.setPositiveButton(buttonTitles[0], this);
		}
		if (count > 1) {
			builder.setNegativeButton(buttonTitles[1], this);
		}
		if (count > 2) {
			builder.setNeutralButton(buttonTitles[2], this);
		}
		builder.show();
	}

	public void onClick(DialogInterface dialog, int which) {
		// Maps back to title order: positive gives 0, negative 1, any other button 2.
		int index = which == DialogInterface.BUTTON_POSITIVE ? 0 : which == DialogInterface.BUTTON_NEGATIVE ? 1 : 2;
		NativeWrapper.nativeClickedButtonAtIndex(serial, index);
	}
}
