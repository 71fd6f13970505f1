/*
 * Bitmap download for a game icon, started by GameInfo.loadIcon. The icon URL is used whole, so
 * getPath returns empty.
 */
package cn.cmgame.billing.remote;

import android.graphics.Bitmap;

import cn.cmgame.billing.http.BitmapRequest;
import cn.cmgame.sdk.callback.ResultListener;

final class IconLoadTask extends BitmapRequest {
    private final String iconUrl;
    private final ResultListener callback;

    IconLoadTask(String iconUrl, ResultListener callback) {
        this.iconUrl = iconUrl;
        this.callback = callback;
    }

    @Override
    public final String getPath() {
        return "";
    }

    @Override
    public final String getUrl() {
        return iconUrl;
    }

    @Override
    public final void onSuccess(Bitmap bitmap) {
        // Both outcomes are forwarded to the listener, and are silently dropped when it is null.
        if (callback != null) {
            callback.onSuccess(bitmap);
        }
    }

    @Override
    public final void onError(String result) {
        if (callback != null) {
            callback.onError(result);
        }
    }
}
