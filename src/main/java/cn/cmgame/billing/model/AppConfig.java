/*
 * A result model that holds an app's id, key, channel code and pay channel as strings, each with a
 * plain getter and setter. It inherits from BaseResult.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.data.BaseResult;

/**
 * APP 配置信息
 */
public final class AppConfig extends BaseResult {

    private String appId;

    private String appKey;

    private String channelCode;

    private String payChannel;

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final String getChannelCode() {
        return channelCode;
    }

    public final void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public final String getPayChannel() {
        return payChannel;
    }

    public final void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }
}
