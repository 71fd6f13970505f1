/*
 * A result model that wraps an AlipayAccount as its order data, readable only through getOrder.
 */
package cn.cmgame.billing.model;

import cn.cmgame.billing.remote.AlipayAccount;
import cn.cmgame.sdk.data.BaseResult;

/**
 * 订单信息
 */
public final class OrderInfo extends BaseResult {

	private AlipayAccount order;

	/**
	 * 获取订单数据
	 */
	public final AlipayAccount getOrder() {
		return order;
	}

}
