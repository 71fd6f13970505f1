/*
 * Holds a random code and an encrypted IMSI, and starts the request that fetches them.
 * requestUserToken sends whatever BillingConstants holds at call time. UserTokenTask then builds a
 * fresh UserToken, sets only its encrypted IMSI, and hands it to the callback.
 */
package cn.cmgame.billing.remote;

import cn.cmgame.billing.http.HttpParams;
import cn.cmgame.billing.image.BillingConstants;
import cn.cmgame.sdk.data.XmlNode;

/**
 * 表示用户标识
 */
public final class UserToken extends XmlNode {

    private String randomCode;
    private String encryptedImsi;

    public static void requestUserToken(UserTokenCallback listener) {
        HttpParams task = new HttpParams();
        task.put("Random-Code", BillingConstants.randomCode);
        task.put("Encrypt-IMSI", BillingConstants.encryptedImsi);

        new UserTokenTask(task, listener).execute();
    }

    /**
     * 获取随机数
     */
    public final String getRandomCode() {
        return randomCode;
    }

    /**
     * 设置随机数
     */
    public final void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    /**
     * 获取加密数据
     */
    public final String getEncryptedImsi() {
        return encryptedImsi;
    }

    /**
     * 设置加密数据
     */
    public final void setEncryptedImsi(String token) {
        encryptedImsi = token;
    }
}
