/*
 * Dialog whose window background is set at construction to a fully transparent color drawable, so
 * only its content shows.
 */
package org.cocos2dx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

public final class TransparentDialog extends Dialog {
    public TransparentDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
