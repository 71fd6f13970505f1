package cn.cmgame.billing.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 消息框: a message the user reads and closes with back or a touch outside.
 */
public class MessageDialog extends Dialog {
	private final TextView messageView;

	public MessageDialog(Context context, int theme) {
		super(context, theme);
		// Created once; setMessage can be called again to replace the shown text.
		messageView = new TextView(getContext());
		messageView.setPadding(24, 24, 24, 24);
		setContentView(messageView);
		setCanceledOnTouchOutside(true);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
