/*
 * GET request to a fixed subscription-authorization endpoint, started by
 * SubscribeApi.authorizeSubscription. On success it unpacks a ProductResult into two lists for the
 * callback.
 */
package cn.cmgame.billing.remote;

import cn.cmgame.billing.http.HttpParams;
import cn.cmgame.billing.http.HttpRequest;
import cn.cmgame.billing.model.ProductResult;
import cn.cmgame.sdk.util.ResourceUtil;

final class SubscribeAuthTask extends HttpRequest {
    private final SubscribeAuthCallback callback;

    SubscribeAuthTask(HttpParams params, SubscribeAuthCallback callback) {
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
        return "http://api.example/egsb/game/subscribeAuth";
    }

    @Override
    public final void onSuccess(Object result) {
        // Any exception here is printed and reported as an unexpected-format error, whether it
        // comes from the cast, from a null result or from the callback itself. With no callback,
        // both paths end silently.
        try {
            ProductResult pr = (ProductResult) result;
            if (callback != null) {
                callback.onAuthResult(pr.getProducts(), pr.getPromotions());
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(ResourceUtil.getMessage("gc_unexpected_response_format"));
        }
    }

    @Override
    public final void onError(String result) {
        if (callback != null) {
            callback.onError(result);
        }
    }
}
