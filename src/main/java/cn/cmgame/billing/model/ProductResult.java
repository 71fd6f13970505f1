/*
 * A list result model with untyped product and promotion lists. Both are read-only here and stay
 * null until something fills them.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.data.BaseListResult;

import java.util.List;

public final class ProductResult extends BaseListResult {

	private List products;
	private List promotions;

	public final List getProducts() {
		return products;
	}

	public final List getPromotions() {
		return promotions;
	}


}
