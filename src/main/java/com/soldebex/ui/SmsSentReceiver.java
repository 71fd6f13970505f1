/*
 * Receives the system's sent-SMS broadcast for a payment and turns its result code into the game
 * callback. A result of RESULT_OK gives code 1, and any other result gives code 2. The receiver
 * then unregisters itself.
 */
package com.soldebex.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrivik.MultimodeBilling.tools.Utilities;

class SmsSentReceiver extends BroadcastReceiver {
	private final MultiModePay pay;

	SmsSentReceiver( MultiModePay pay) {
		this.pay = pay;
	}

	public void onReceive(Context context, Intent intent) {
		int token = intent.getIntExtra("SMS_TOKEN", -1);
		// A broadcast without the SMS_TOKEN extra reads as -1 and is ignored, as is any token
		// other than 1234.
		if (token != 1234)
			return;
		if (intent.getAction().equals(MultiModePay.SENT_ACTION)) {
			try {
				// 停止计时器
				if (pay.timer != null)
					pay.timer.cancel();
				Utilities.myLog_i("接收到系统系统发送短信结果回调",
						"xyf", "smsSdkLog");
				if (this.getResultCode() == Activity.RESULT_OK) {
					Utilities.myLog_i("给游戏发送支付成功回调结果",
							"xyf", "smsSdkLog");
					pay.callback.SmsResult(1, "发送成功");
				} else {
					Utilities.myLog_i("给游戏发送支付失败回调结果:" + getResultCode(),
							"xyf", "smsSdkLog");
					pay.callback.SmsResult(2, "发送失败");
				}
				pay.ac.unregisterReceiver(pay.sendReceiver);
			} catch (Exception e) {
				Utilities.myLog_i("异常:" + e.getMessage(), "xyf",
						"smsSdkLog");
				pay.callback.SmsResult(1, e.getMessage());
			}
		}
	}
}
