package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.cocos2dx.FishGame.R;

/**
 * Asks whether to quit the game; yes ends the engine's game and then the activity's.
 */
class ExitGameTask implements Runnable, DialogInterface.OnClickListener {
	@Override
	public void run() {
		// Needs the activity and the UI thread, so post this task to the UI handler. No only
		// dismisses the dialog and the engine is not told.
		new AlertDialog.Builder(CocosHelper.getContext()).setMessage("确定要退出游戏吗？")
				.setPositiveButton(R.string.strAlertDialogYes, this).setNegativeButton(R.string.strAlertDialogNo, null)
				.show();
	}

	/**
	 * Only yes has this listener. The engine ends first, then the activity.
	 */
	public void onClick(DialogInterface dialog, int which) {
		NativeWrapper.nativeExitGame();
		if (CocosHelper.getActivity() instanceof TerminateProcessListener) {
			((TerminateProcessListener) CocosHelper.getActivity()).onTerminateProcess();
		}
	}
}
