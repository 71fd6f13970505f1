package cn.cmgame.billing.model;

import cn.cmgame.sdk.data.BaseResult;

/**
 * 短信计费码的结果: the order it opened.
 */
public final class ChargeCodeResult extends BaseResult {
	/**
	 * Filled by the node parser from an orderid tag or attribute.
	 */
	private String orderId;

	public final String getOrderId() {
		return orderId;
	}
}
