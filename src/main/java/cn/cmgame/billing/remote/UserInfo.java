/*
 * Response node holding a user id. The no-argument constructor lets NodeSpec.createNode build it
 * before the userid field is filled from the XML.
 */
package cn.cmgame.billing.remote;

import cn.cmgame.sdk.data.XmlNode;

/**
 * 用户信息
 */
public final class UserInfo extends XmlNode {
    private String userId;

    public UserInfo() {
    }

    public UserInfo(String userId) {
        this.userId = userId;
    }

    public final String getUserId() {
        return userId;
    }
}
