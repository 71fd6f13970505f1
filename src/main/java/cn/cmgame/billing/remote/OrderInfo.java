/*
 * Holds order data: an ID, a description and a status code kept as text.
 */
package cn.cmgame.billing.remote;

import cn.cmgame.sdk.data.XmlNode;

/**
 * 表示支付订单信息
 */
public final class OrderInfo extends XmlNode {

    private String orderDesc;
    private String orderId;
    private String statusCode;

    /**
     * Converts the status text to an int and returns 0 when it is null or not a number. "200"
     * gives 200 and "abc" gives 0, so a real 0 cannot be told apart from a parse failure.
     */
    public final int parseStatusCode() {
        int code = 0;
        try {
            code = Integer.valueOf(statusCode);
        } catch (NumberFormatException ignored) {
        }
        return code;
    }

    /**
     * 获取订单ID
     */
    public final String getOrderId() {
        return orderId;
    }

    /**
     * 获取订单描述
     */
    public final String getOrderDesc() {
        return orderDesc;
    }
}
