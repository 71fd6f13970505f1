package com.soldebex.ui;

import com.ixrivik.MultimodeBilling.tools.Utilities;

/**
 * The demo screen's pay callback: it ends the progress dialog and shows the result.
 */
class SmsPayListener implements SmsPayCallback {
	private final MainActivity activity;

	SmsPayListener(MainActivity activity) {
		this.activity = activity;
	}

	public void ButtonCLick(int buttonId) {
		Utilities.myLog_i("按钮:" + buttonId, "xyf", "smsSdkLog");
	}

	public void SmsResult(int code, String msg) {
		// Dismisses the shared progress dialog first; with none showing, this does nothing.
		MultiModePay.getInstance().DismissProgressDialog();
		activity.showResult(code + ":" + msg);
	}
}
