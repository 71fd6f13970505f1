/*
 * Read-only holder for coupon data: an ID, a name and a phone-number format string, each exposed
 * through a getter.
 */
package cn.cmgame.billing.remote;

import cn.cmgame.sdk.data.XmlNode;

/**
 * 表示优惠劵信息
 */
public final class CouponInfo extends XmlNode {

    private String couponId;
    private String couponName;
    /**
     * Returned as a raw string; nothing in this class compiles or matches it.
     */
    private String phoneRegex;

    /**
     * 获取优惠劵ID
     */
    public final String getCouponId() {
        return couponId;
    }

    /**
     * 获取优惠劵名称
     */
    public final String getCouponName() {
        return couponName;
    }

    /**
     * 获取该渠道的手机号码格式
     */
    public final String getPhoneRegex() {
        return phoneRegex;
    }
}
