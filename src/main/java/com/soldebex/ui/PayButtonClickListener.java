/*
 * Click handler that enables SMS sending on the MultiModePay singleton, then starts a fixed sample
 * payment whose outcome goes to SmsPayListener.
 */
package com.soldebex.ui;

import android.view.View;

class PayButtonClickListener implements View.OnClickListener {
	private final MainActivity activity;

	PayButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		MultiModePay.getInstance().setEnableSend(true);
		MultiModePay.getInstance().sms(activity, "示例科技", "4006000",
				"捕鱼达人2", "购买120金币", "3.0", "22222222222222",
				new SmsPayListener(activity));
	}

}
