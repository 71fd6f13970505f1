/*
 * GET request to a fixed subscription endpoint, started by SubscribeApi.subscribe, that reports to
 * a ResultListener.
 */
package cn.cmgame.billing.remote;

import cn.cmgame.billing.http.HttpParams;
import cn.cmgame.billing.http.HttpRequest;
import cn.cmgame.sdk.callback.ResultListener;
import cn.cmgame.sdk.data.ResponseData;

final class SubscribeTask extends HttpRequest {
    private final ResultListener callback;

    SubscribeTask(HttpParams params, ResultListener callback) {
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
        return "http://api.example/egsb/game/subscribe";
    }

    @Override
    protected final void onResponse(Object result) {
        // The base handling runs first. Afterwards, if the raw response is a ResponseData, its
        // balance is turned into text by string concatenation and passed to the listener's
        // onError.
        super.onResponse(result);
        if (result != null && result instanceof ResponseData) {
            ResponseData rd = (ResponseData) result;
            if (callback != null) {
                callback.onError(rd.getBalance() + "");
            }
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is handed on unchanged; a null listener drops it.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
