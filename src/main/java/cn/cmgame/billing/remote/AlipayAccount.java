/*
 * Checks Alipay login input before it is used, and carries an account and password pair read
 * through getters. validateLogin is static and needs no instance; it shows at most one toast,
 * chosen by the first check that fails.
 */
package cn.cmgame.billing.remote;

import android.content.Context;
import android.text.TextUtils;

import cn.cmgame.sdk.data.XmlNode;
import cn.cmgame.sdk.util.ResourceUtil;
import cn.cmgame.sdk.util.SdkUtils;

/**
 * 表示支付宝帐号信息
 */
public final class AlipayAccount extends XmlNode {
    private String account;
    private String password;

    /**
     * Returns true only when both strings are non-empty and neither holds a space, carriage return
     * or line feed; tabs and other whitespace pass. Account "a b" with password "x" shows the
     * account toast, and the password is never examined.
     */
    public static boolean validateLogin(Context context, String account, String password) {
        boolean valid;
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            if (account.indexOf(' ') < 0 && account.indexOf('\r') < 0 && account.indexOf('\n') < 0) {
                if (password.indexOf(' ') < 0 && password.indexOf('\r') < 0 && password.indexOf('\n') < 0) {
                    valid = true;
                } else {
                    valid = false;
                    SdkUtils.showToast(context, ResourceUtil.getString("gc_alipay_login_need_avail_password"));
                }
            } else {
                valid = false;
                SdkUtils.showToast(context, ResourceUtil.getString("gc_alipay_login_need_avail_account"));
            }
        } else {
            valid = false;
            SdkUtils.showToast(context, ResourceUtil.getString("gc_alipay_login_account_or_password_null"));
        }
        return valid;
    }

    public final String getAccount() {
        return account;
    }

    public final String getPassword() {
        return password;
    }
}
