/*
 * Drives an SMS payment through one shared instance. sms stores the activity, the callback and a
 * bundle holding the number and text, then shows a confirm dialog chosen by orientation, and the
 * dialog's handler carries the flow on. sendSms later sends the bundle's text with a broadcast
 * pending intent for the sent report. The fields hold one payment at a time, so a second call
 * replaces the first call's activity, callback and bundle.
 */
package com.soldebex.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.ixrivik.MultimodeBilling.tools.Utilities;

/**
 * 短信支付: shows the confirm dialog and, once confirmed, sends the payment SMS. The sent
 * broadcast ("com.ixrivik.multimodebilling.sms", SMS_TOKEN 1234) or the timeout gives the result.
 */
public class MultiModePay {
	/** The number that payment SMS go to. */
	static final String SMS_NUMBER = "10658008";
	static final String SENT_ACTION = "com.ixrivik.multimodebilling.sms";

	private static MultiModePay instance;

	SmsPayCallback callback;
	SmsTimeoutTimer timer;
	BroadcastReceiver sendReceiver;
	IntentFilter filter;
	Activity ac;
	Bundle bundle;
	/**
	 * False until setEnableSend(true) is called; sendSms throws while it is false.
	 */
	private boolean enableSend;
	private ProgressDialog progressDialog;

	public static synchronized MultiModePay getInstance() {
		if (instance == null) {
			instance = new MultiModePay();
		}
		return instance;
	}

	/** Only while enabled does a confirmed payment send its SMS. */
	public void setEnableSend(boolean enable) {
		enableSend = enable;
	}

	public void sms(Activity activity, String company, String servicePhone, String gameName,
			String product, String price, String code, SmsPayCallback callback) {
		this.ac = activity;
		this.callback = callback;
		bundle = new Bundle();
		bundle.putString("number", SMS_NUMBER);
		bundle.putString("content", code);
		// The confirm text names the company, game, product, price and service phone given by the
		// caller.
		String text = "您将购买由" + company + "提供的《" + gameName + "》中的" + product + "，信息费" + price
				+ "元，通过短信代收。客服电话：" + servicePhone;
		Utilities.myLog_i("发起短信支付:" + product + " " + price, "xyf", "smsSdkLog");
		// Portrait uses PSmsEnSureDialog with its own handler. Any other orientation, square or
		// undefined included, uses SmsEnSureDialog.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			new PSmsEnSureDialog(activity, text, new PSmsEnSureHandler(this)).show();
		} else {
			new SmsEnSureDialog(activity, text, new SmsEnSureHandler(this)).show();
		}
	}

	void showProgressDialog(String msg) {
		// The dialog spins without end and cannot be cancelled, so it stays until
		// DismissProgressDialog is called. It needs ac, which sms sets.
		progressDialog = ProgressDialog.show(ac, null, msg, true, false);
	}

	public void DismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes a second dismiss do nothing.
			progressDialog = null;
		}
	}

	void sendSms(Bundle bundle) {
		// This check comes before anything is sent, so a disabled send throws
		// IllegalStateException to the caller.
		if (!enableSend) {
			throw new IllegalStateException("短信发送未开启");
		}
		Intent sent = new Intent(SENT_ACTION);
		sent.putExtra("SMS_TOKEN", 1234);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every payment and
		// updates its extras.
		PendingIntent sentIntent = PendingIntent.getBroadcast(ac, 0, sent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The number and content come from the bundle built in sms, and no delivery report is
		// asked for.
		SmsManager.getDefault().sendTextMessage(bundle.getString("number"), null, bundle.getString("content"),
				sentIntent, null);
		Utilities.myLog_i("短信已发出", "xyf", "smsSdkLog");
	}
}
