/*
 * Shows an alert dialog that asks to confirm a payment. One onClick handler maps its buttons to 1
 * and 2 and passes the result to onResult, which subclasses replace.
 */
package com.soldebex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 短信支付确认对话框: 确定 gives 1, 取消 gives 2.
 */
public class SmsEnSureDialog extends AlertDialog implements DialogInterface.OnClickListener {
	public interface SmsEnSureResultListener {
		void SmsResult(int buttonId);
	}

	private SmsEnSureResultListener listener;

	public SmsEnSureDialog(Context context, String text, SmsEnSureResultListener listener) {
		super(context);
		this.listener = listener;
		setTitle("确认支付");
		setMessage(text);
		// Not cancelable, so the back key cannot close the dialog without an answer.
		setCancelable(false);
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
	}

	public void onClick(DialogInterface dialog, int which) {
		// Any button other than the positive one, here the negative button, gives 2.
		onResult(which == BUTTON_POSITIVE ? 1 : 2);
	}

	/**
	 * PSmsEnSureDialog passes a null listener to this class and overrides this method, so this
	 * call is never made through that null.
	 */
	protected void onResult(int buttonId) {
		listener.SmsResult(buttonId);
	}
}
