/*
 * Submits an order for the product of the given PayApi by passing the order/submit path, the
 * product id, two nulls and the callback to PayApi.requestPayment.
 */
package cn.cmgame.billing.order;

import cn.cmgame.billing.remote.PayApi;
import cn.cmgame.billing.remote.PayCallback;

/**
 * 订单: orders the game's product.
 */
public final class OrderHelper {
    static final String ORDER_PATH = "order/submit";

    private final PayApi billingConfig;

    public OrderHelper(PayApi billingConfig) {
        this.billingConfig = billingConfig;
    }

    public void queryOrders(PayCallback callback) {
        PayApi.requestPayment(ORDER_PATH, billingConfig.getProductId(), null, null, callback);
    }
}
