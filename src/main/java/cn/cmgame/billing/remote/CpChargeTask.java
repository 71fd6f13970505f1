/*
 * GET request built by PayApi.requestCpCharge and sent to the path the caller gives. It forwards
 * an AppConfig result, or the error text, to a ChargeCodeCallback.
 */
package cn.cmgame.billing.remote;

import cn.cmgame.billing.http.HttpParams;
import cn.cmgame.billing.http.HttpRequest;
import cn.cmgame.billing.model.AppConfig;

final class CpChargeTask extends HttpRequest {
    private final ChargeCodeCallback callback;
    private final String path;

    CpChargeTask(HttpParams params, String path, ChargeCodeCallback callback) {
        super(params);
        this.path = path;
        this.callback = callback;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final String getPath() {
        return path;
    }

    @Override
    public final void onSuccess(Object result) {
        // A result that is not an AppConfig, null included, is dropped without telling the
        // callback.
        if (result instanceof AppConfig)
            callback.onResult((AppConfig) result);
    }

    @Override
    public final void onError(String result) {
        callback.onError(result);
    }
}
