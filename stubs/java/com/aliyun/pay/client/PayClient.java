/*
 * Stand-in for the AliTV (YunOS) box's pay client, a billing service of the device: every payment
 * is refused (unpaid) unless a test's own call approves it. The orders it was handed are kept.
 */
package com.aliyun.pay.client;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PayClient {
	private static final List<String> orders = new ArrayList<String>();
	private static boolean approved = false;

	/** Lets the next payments go through; only a test calls this. */
	public static synchronized void approvePayments(boolean approve) {
		approved = approve;
	}

	public static synchronized List<String> orders() {
		return new ArrayList<String>(orders);
	}

	public YunOSPayResult YunPay(Context context, String order, String sign, Bundle extras) {
		synchronized (PayClient.class) {
			orders.add(order + "&sign=" + sign + "&provider=" + extras.getString("provider"));
			return approved ? new YunOSPayResult(true, "paid") : new YunOSPayResult(false, "not paid");
		}
	}
}
