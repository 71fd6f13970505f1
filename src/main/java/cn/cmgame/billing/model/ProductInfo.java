/*
 * A result model that exposes a single product id string through a getter only.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.data.BaseResult;

public final class ProductInfo extends BaseResult {

	private String productId;

	/**
	 * 获取商品ID
	 * 
	 * @return 商品ID
	 */
	public final String getProductId() {
		return productId;
	}

}
