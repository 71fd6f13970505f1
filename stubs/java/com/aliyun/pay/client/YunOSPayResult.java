/* Stand-in for the AliTV (YunOS) pay client's result: whether the payment went through. */
package com.aliyun.pay.client;

public class YunOSPayResult {
	private final boolean payResult;
	private final String payFeedback;

	public YunOSPayResult(boolean payResult, String payFeedback) {
		this.payResult = payResult;
		this.payFeedback = payFeedback;
	}

	public boolean getPayResult() {
		return payResult;
	}

	public String getPayFeedback() {
		return payFeedback;
	}
}
