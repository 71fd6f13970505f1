/*
 * Cancel-button handler for the install prompt; it logs the choice and does nothing else.
 */
package org.cocos2dx.FishGame;

import android.content.DialogInterface;

final class InstallCancelListener
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    FishingJoyAutoUpdateNotifier.log("User clicked for cancel installition of new version apk.");
  }
}
