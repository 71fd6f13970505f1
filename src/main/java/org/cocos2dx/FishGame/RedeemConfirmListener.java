/*
 * Submits the typed redeem code when the dialog's confirm button is pressed.
 */
package org.cocos2dx.FishGame;

import android.content.DialogInterface;
import android.widget.EditText;

final class RedeemConfirmListener implements DialogInterface.OnClickListener {
    RedeemConfirmListener(EditText editText) {
        this.editText = editText;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Read at click time and not trimmed; an empty string is rejected inside
        // RedeemWrapper.redeem.
        String code = this.editText.getText().toString();
        RedeemWrapper.redeem(code);
    }

    private final EditText editText;
}
