/*
 * GET request to a fixed game-info endpoint, started by GameInfo.requestGameInfo. On success it
 * unwraps the ProductDetail and passes its detail to the callback.
 */
package cn.cmgame.billing.remote;

import cn.cmgame.billing.http.HttpParams;
import cn.cmgame.billing.http.HttpRequest;
import cn.cmgame.billing.model.ProductDetail;
import cn.cmgame.sdk.util.ResourceUtil;

final class GameInfoTask extends HttpRequest {
    private final GameInfoCallback callback;

    GameInfoTask(HttpParams params, GameInfoCallback callback) {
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
        return "http://api.example/egsb/recommendGame/gameInfo";
    }

    @Override
    public final void onSuccess(Object result) {
        // With no callback, success is reported as an unexpected-format error, and onError falls
        // back to the base handling.
        if (callback != null) {
            ProductDetail pd = (ProductDetail) result;
            callback.onGameInfo(pd.getDetail());
        } else {
            onError(ResourceUtil.getMessage("gc_unexpected_response_format"));
        }
    }

    @Override
    public final void onError(String result) {
        // Errors go to the callback when there is one, and otherwise to HttpRequest's own onError.
        if (callback != null) {
            callback.onError(result);
        } else {
            super.onError(result);
        }
    }
}
