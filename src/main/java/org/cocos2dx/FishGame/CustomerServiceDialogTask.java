/*
 * Builds and shows the feedback form on the handler's thread and publishes it through
 * CustomerService.dialog. It then wires the back key, phone link, message counter, and the close
 * and submit buttons.
 */
package org.cocos2dx.FishGame;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.cocos2dx.lib.CocosHelper;

final class CustomerServiceDialogTask implements Runnable {
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                CocosHelper.getContext());
        View view = View.inflate(CocosHelper.getContext(),
                R.layout.customer_service_edit_view, null);
        // Not cancelable, so back and outside taps don't dismiss it; BackKeyListener takes over
        // the back key.
        builder.setCancelable(false);
        // Must be assigned before updateRemaining below, which reads the form through this field.
        CustomerService.dialog = builder.setView(view).create();
        CustomerService.dialog
                .setOnKeyListener(new BackKeyListener());
        TextView t = (TextView) view.findViewById(R.id.PhoneNum);
        t.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        t.setOnClickListener(new DialPhoneListener());
        CustomerService.dialog.show();
        // -1 is MATCH_PARENT in both directions, so the form fills the screen; it is applied after
        // show().
        CustomerService.dialog.getWindow().setLayout(-1, -1);
        TextWatcher watcher = new CountWatcher();
        EditText editText = ((EditText) CustomerService.dialog
                .findViewById(R.id.message));
        editText.addTextChangedListener(watcher);
        // Fills the counter label once, before any typing triggers CountWatcher.
        CustomerService.updateRemaining();
        ((Button) CustomerService.dialog.findViewById(R.id.closeBtn))
                .setOnClickListener(new CloseClickListener());
        ((Button) CustomerService.dialog.findViewById(R.id.submitBtn))
                .setOnClickListener(new SubmitClickListener());
    }
}
