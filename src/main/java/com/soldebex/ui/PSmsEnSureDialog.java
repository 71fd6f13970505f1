package com.soldebex.ui;

import android.content.Context;

/**
 * The confirm dialog of a portrait screen: 确定 gives 1, 取消 gives 2.
 */
public class PSmsEnSureDialog extends SmsEnSureDialog {
	public interface PSmsEnSureResultListener {
		void SmsResult(int buttonId);
	}

	private PSmsEnSureResultListener listener;

	public PSmsEnSureDialog(Context context, String text, PSmsEnSureResultListener listener) {
		// The parent gets null, so onResult must stay overridden to reach this listener.
		super(context, text, null);
		this.listener = listener;
	}

	@Override
	protected void onResult(int buttonId) {
		listener.SmsResult(buttonId);
	}
}
