/*
 * Builds and shows the install confirmation dialog, with OK wired to InstallConfirmListener and
 * Cancel to InstallCancelListener. It has to run on a thread with a Looper, normally the UI
 * thread.
 */
package org.cocos2dx.FishGame;

import android.app.AlertDialog;

import org.cocos2dx.lib.CocosHelper;

final class InstallPromptTask
  implements Runnable
{
  @Override
  public final void run()
  {
    new AlertDialog.Builder(CocosHelper.getContext()).setIcon(R.drawable.icon).setTitle(R.string.strPreInstallMessage).setPositiveButton(R.string.strAlertDialogOK, new InstallConfirmListener()).setNegativeButton(R.string.strAlertDialogCancel, new InstallCancelListener()).create().show();
  }
}
