/*
 * A result model that holds one GameInfo detail, which this class only reads.
 */
package cn.cmgame.billing.model;

import cn.cmgame.billing.remote.GameInfo;
import cn.cmgame.sdk.data.BaseResult;

public final class ProductDetail extends BaseResult {

	private GameInfo detail;

	public final GameInfo getDetail() {
		return detail;
	}

}
