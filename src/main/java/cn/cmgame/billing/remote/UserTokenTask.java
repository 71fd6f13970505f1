/*
 * GET request to a fixed user-token endpoint, started by UserToken.requestUserToken. On success it
 * reads a RechargeInfo and puts its recharge code into a new UserToken as the encrypted IMSI; the
 * random code stays unset.
 */
package cn.cmgame.billing.remote;

import cn.cmgame.billing.http.HttpParams;
import cn.cmgame.billing.http.HttpRequest;
import cn.cmgame.billing.model.RechargeInfo;

final class UserTokenTask extends HttpRequest {
    private final UserTokenCallback callback;

    UserTokenTask(HttpParams params, UserTokenCallback callback) {
        super(params);
        this.callback = callback;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final String getPath() {
        return "";
    }

    @Override
    public final String getUrl() {
        return "http://api.example/egsb/authentication/getUserToken";
    }

    @Override
    public final void onSuccess(Object result) {
        if (callback != null) {
            // A failed cast, or any exception from the callback, is printed and swallowed, so the
            // callback hears nothing in that case.
            try {
                RechargeInfo ri = (RechargeInfo) result;
                UserToken ai = new UserToken();
                ai.setEncryptedImsi(ri.getRechargeCode());
                callback.onUserToken(ai);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onError(String result) {
        // The base class handles the error first, and only then is the callback told; both run
        // when a callback exists.
        super.onError(result);
        if (callback != null) {
            callback.onError(result);
        }
    }
}
