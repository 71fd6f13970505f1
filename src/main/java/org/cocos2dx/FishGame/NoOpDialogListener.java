package org.cocos2dx.FishGame;

import android.content.DialogInterface;

final class NoOpDialogListener
  implements DialogInterface.OnClickListener
{
  final UpdateFailedTask task;
  
  NoOpDialogListener(UpdateFailedTask task)
  {
    this.task = task;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
