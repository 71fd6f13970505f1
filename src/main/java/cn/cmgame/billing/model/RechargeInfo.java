/*
 * A result model that exposes one recharge code string through a getter.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.data.BaseResult;

public final class RechargeInfo extends BaseResult {

	private String rechargeCode;

	public final String getRechargeCode() {
		return rechargeCode;
	}

}
