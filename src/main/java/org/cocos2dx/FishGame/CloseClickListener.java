/*
 * Handles the feedback form's close button by asking the same question as the back key. Only the
 * "Yes" answer closes the form, and it is wired as the negative button to CloseConfirmListener.
 */
package org.cocos2dx.FishGame;

import android.app.AlertDialog;
import android.view.View;

import org.cocos2dx.lib.CocosHelper;

final class CloseClickListener implements View.OnClickListener {
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                CocosHelper.getContext());
        builder.setMessage(R.string.strCustomerServiceConfirmCancel);
        builder.setPositiveButton(R.string.strAlertDialogNo,
                new CloseCancelListener());
        builder.setNegativeButton(R.string.strAlertDialogYes,
                new CloseConfirmListener());
        builder.create().show();
    }
}
