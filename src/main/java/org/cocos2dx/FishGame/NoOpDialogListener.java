/*
 * Click handler that does nothing; an AlertDialog still closes when its button is pressed.
 */
package org.cocos2dx.FishGame;

import android.content.DialogInterface;

final class NoOpDialogListener
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
