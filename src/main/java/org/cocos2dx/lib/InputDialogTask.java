/*
 * Builds an EditText inside an alert dialog when run, and on confirm sends its text to the engine;
 * cancel sends nothing.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.cocos2dx.FishGame.R;

/**
 * The engine's text input; the confirmed text goes back to it.
 */
class InputDialogTask implements Runnable, DialogInterface.OnClickListener {
	private final String title;
	private final String message;
	/**
	 * Created in run and read in onClick, which can only fire after run has shown the dialog.
	 */
	private EditText input;

	InputDialogTask(String title, String message) {
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		input = new EditText(CocosHelper.getContext());
		new AlertDialog.Builder(CocosHelper.getContext()).setTitle(title).setMessage(message).setView(input)
				.setPositiveButton(R.string.strAlertDialogConfirm, this)
				.setNegativeButton(R.string.strAlertDialogCancel, null).show();
	}

	public void onClick(DialogInterface dialog, int which) {
		NativeWrapper.nativeInputDialogConfirmed(input.getText().toString());
	}
}
