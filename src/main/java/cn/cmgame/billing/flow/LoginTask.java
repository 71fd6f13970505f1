/*
 * Sends a GET to authentication/login under the billing base URL. A successful answer that parsed
 * to an AlipayAccount is stored in the manager; any other successful result is dropped.
 */
package cn.cmgame.billing.flow;

import cn.cmgame.billing.http.HttpParams;
import cn.cmgame.billing.http.HttpRequest;
import cn.cmgame.billing.remote.AlipayAccount;

final class LoginTask extends HttpRequest {
    private final LoginManager manager;

    LoginTask(LoginManager manager, HttpParams params) {
        super(params);
        this.manager = manager;
    }

    @Override
    public final String getPath() {
        return "authentication/login";
    }

    @Override
    public final void onSuccess(Object result) {
        if (result instanceof AlipayAccount) {
            manager.setLoginResult((AlipayAccount) result);
        }
    }
}
