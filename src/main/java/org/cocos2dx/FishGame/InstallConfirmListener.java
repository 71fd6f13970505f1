/*
 * OK-button handler for the install prompt. It logs the choice, then installs the package at the
 * notifier's static apkFilePath, read at click time, using the Cocos context.
 */
package org.cocos2dx.FishGame;

import android.content.DialogInterface;

import org.cocos2dx.lib.CocosHelper;

final class InstallConfirmListener
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    FishingJoyAutoUpdateNotifier.log("User clicked for install new version apk.");
    FishingJoyAutoUpdateNotifier.installApk(CocosHelper.getContext(), FishingJoyAutoUpdateNotifier.apkFilePath);
  }
}
