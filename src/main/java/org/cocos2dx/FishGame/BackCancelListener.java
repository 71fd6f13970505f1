/*
 * Empty "No" handler for the back-key prompt; answering it leaves the feedback form open.
 */
package org.cocos2dx.FishGame;

import android.content.DialogInterface;

final class BackCancelListener implements DialogInterface.OnClickListener {
    public final void onClick(
            DialogInterface dialog, int which) {
    }
}
