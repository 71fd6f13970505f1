package org.cocos2dx.FishGame;

import android.app.AlertDialog;

import org.cocos2dx.lib.CocosHelper;

final class InstallPromptTask
  implements Runnable
{
  final FishingJoyAutoUpdateNotifier notifier;
  
  InstallPromptTask(FishingJoyAutoUpdateNotifier notifier)
  {
    this.notifier = notifier;
  }
  
  @Override
  public final void run()
  {
    new AlertDialog.Builder(CocosHelper.getContext()).setIcon(R.drawable.icon).setTitle(R.string.strPreInstallMessage).setPositiveButton(R.string.strAlertDialogOK, new InstallConfirmListener(this)).setNegativeButton(R.string.strAlertDialogCancel, new InstallCancelListener(this)).create().show();
  }
}
