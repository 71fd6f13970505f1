/*
 * Refreshes the remaining-character label of the feedback form on every edit of the message field.
 */
package org.cocos2dx.FishGame;

import android.text.Editable;
import android.text.TextWatcher;

final class CountWatcher implements TextWatcher {
    public final void afterTextChanged(Editable editable) {

    }

    public final void beforeTextChanged(
            CharSequence s, int start, int count, int after) {

    }

    public final void onTextChanged(
            CharSequence s, int start, int before, int count) {
        // Runs after the text has changed, so the length read inside already includes this edit.
        CustomerService.updateRemaining();
    }
}
