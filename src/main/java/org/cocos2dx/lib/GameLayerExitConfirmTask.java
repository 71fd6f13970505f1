/*
 * Shows a yes/no dialog for leaving the scene and sends the engine a confirm or a cancel,
 * depending on the button pressed.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.cocos2dx.FishGame.R;

/**
 * Asks whether to leave the current game scene; the answer goes to the engine.
 */
class GameLayerExitConfirmTask implements Runnable, DialogInterface.OnClickListener {
	@Override
	public void run() {
		// Because the dialog can't be cancelled, back and outside taps can't close it; only the
		// two buttons can, and both call onClick.
		new AlertDialog.Builder(CocosHelper.getContext()).setMessage("确定要退出当前场景吗？").setCancelable(false)
				.setPositiveButton(R.string.strAlertDialogYes, this).setNegativeButton(R.string.strAlertDialogNo, this)
				.show();
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			NativeWrapper.nativeConfirmExitGameLayer();
		} else {
			NativeWrapper.nativeCancelExitGameLayer();
		}
	}
}
