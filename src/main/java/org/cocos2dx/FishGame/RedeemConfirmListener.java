package org.cocos2dx.FishGame;

import android.content.DialogInterface;
import android.widget.EditText;

final class RedeemConfirmListener implements DialogInterface.OnClickListener {
    final RedeemDialogTask owner;

    RedeemConfirmListener(RedeemDialogTask owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    public final void onClick(DialogInterface dialog, int which) {
        String code = this.editText.getText().toString();
        RedeemWrapper.redeem(code);
    }

    private final EditText editText;
}
