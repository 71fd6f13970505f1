/*
 * Guards an SMS send against a missing result. If the countdown ends without being cancelled, it
 * unregisters the sent receiver and reports code 3. Each tick only logs the remaining
 * milliseconds.
 */
package com.soldebex.ui;

import android.os.CountDownTimer;

import com.ixrivik.MultimodeBilling.tools.Utilities;

class SmsTimeoutTimer extends CountDownTimer {
	private final MultiModePay pay;

	public SmsTimeoutTimer(MultiModePay pay, long totalTime,
			long countDownInterval) {
		super(totalTime, countDownInterval);
		this.pay = pay;
	}

	@Override
	public void onFinish() {
		try {
			// The catch stops an already unregistered receiver from blocking the code 3 report.
			pay.ac.unregisterReceiver(pay.sendReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Utilities.myLog_i("超时未收到回调", "xyf", "smsSdkLog");
		pay.callback.SmsResult(3, "超时未收到回调");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Utilities.myLog_i(millisUntilFinished + "", "xyf", "smsSdkLog");
	}

}
