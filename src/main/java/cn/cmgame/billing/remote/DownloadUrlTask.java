/*
 * GET request to a fixed download endpoint, built by GameInfo.requestDownloadUrl. getUrl supplies
 * the full address, so getPath is empty. On success the result is cast to ProductInfo and its
 * product ID is passed on.
 */
package cn.cmgame.billing.remote;

import cn.cmgame.billing.http.HttpParams;
import cn.cmgame.billing.http.HttpRequest;
import cn.cmgame.billing.model.ProductInfo;
import cn.cmgame.sdk.util.ResourceUtil;

final class DownloadUrlTask extends HttpRequest {
    private final DownloadUrlCallback callback;

    DownloadUrlTask(HttpParams params, DownloadUrlCallback callback) {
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
        return "http://api.example/egsb/recommendGame/getDownloadUrl";
    }

    @Override
    public final void onSuccess(Object result) {
        // With no callback, success becomes an unexpected-format error, and onError then hands it
        // to the base class because the callback is still null.
        if (callback != null) {
            ProductInfo pi = (ProductInfo) result;
            callback.onDownloadUrl(pi.getProductId());
        } else {
            onError(ResourceUtil.getMessage("gc_unexpected_response_format"));
        }
    }

    @Override
    public final void onError(String result) {
        if (callback != null) {
            callback.onError(result);
        } else {
            super.onError(result);
        }
    }
}
