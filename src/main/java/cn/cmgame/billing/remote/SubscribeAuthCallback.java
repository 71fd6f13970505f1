/*
 * Receives the product and promotion lists that SubscribeAuthTask takes from a ProductResult.
 */
package cn.cmgame.billing.remote;

import java.util.List;

import cn.cmgame.sdk.callback.BaseCallback;

public abstract class SubscribeAuthCallback extends BaseCallback {

    /**
     * 包月鉴权结果
     */
    public abstract void onAuthResult(List products, List promotions);
}
