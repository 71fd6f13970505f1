/*
 * Handles the button chosen in the SMS confirmation dialog. Button 1 arms the timeout timer,
 * registers SmsSentReceiver for SENT_ACTION, shows progress and sends the SMS; button 2 reports
 * code 4. A send failure reports code 2 with a fixed message rather than the exception's text.
 */
package com.soldebex.ui;

import android.content.IntentFilter;

import com.ixrivik.MultimodeBilling.tools.Utilities;

class SmsEnSureHandler implements
		SmsEnSureDialog.SmsEnSureResultListener {
	private final MultiModePay pay;

	SmsEnSureHandler(MultiModePay pay) {
		this.pay = pay;
	}

	@Override
	public void SmsResult(int buttonId) {// 对话框选择处理
		this.pay.callback.ButtonCLick(buttonId);
		if (buttonId == 1) {
			try {
				pay.timer = new SmsTimeoutTimer(pay, 10000, 1000);
				pay.timer.start();
				Utilities.myLog_i("用户确认选择，准备发送短信",
						"xyf", "smsSdkLog");
				pay.sendReceiver = new SmsSentReceiver(pay);
				pay.filter = new IntentFilter(MultiModePay.SENT_ACTION);
				pay.ac
				.registerReceiver(pay.sendReceiver, pay.filter);
				pay.showProgressDialog("正在支付...");
				pay.sendSms(pay.bundle);
			} catch (Exception e) {
				// Cancelling the timer keeps it from later reporting a timeout for this failed
				// send. The code then dismisses the progress dialog and drops the receiver before
				// reporting code 2.
				if (pay.timer != null)
					pay.timer.cancel();
				e.printStackTrace();
				Utilities.myLog_i("发送短信产生异常:" + e.getMessage(), "xyf", "smsSdkLog");
				pay.DismissProgressDialog();
				pay.ac.unregisterReceiver(pay.sendReceiver);
				pay.callback.SmsResult(2, "短信发送异常");
			}
		} else if (buttonId == 2) {
			try {
				Utilities.myLog_i("用户取消支付", "xyf", "smsSdkLog");
				pay.callback.SmsResult(4, "用户取消支付");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

}
