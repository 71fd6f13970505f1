/*
 * Logs the device in for the game. startLogin sends the device id and the game's app id through a
 * LoginTask. When that call succeeds on the main thread, the returned account is stored here for
 * getLoginResult, which gives null until then.
 */
package cn.cmgame.billing.flow;

import cn.cmgame.billing.http.HttpParams;
import cn.cmgame.billing.image.BillingConstants;
import cn.cmgame.billing.remote.AlipayAccount;

/**
 * 登录: the game's account on the billing server, logged in with the device.
 */
public final class LoginManager {
    private AlipayAccount loginResult;

    public AlipayAccount getLoginResult() {
        return loginResult;
    }

    final void setLoginResult(AlipayAccount loginResult) {
        this.loginResult = loginResult;
    }

    public void startLogin() {
        HttpParams params = new HttpParams();
        params.put("dId", BillingManager.getDeviceId(false));
        params.put("gameId", BillingConstants.appId);
        new LoginTask(this, params).execute();
    }
}
