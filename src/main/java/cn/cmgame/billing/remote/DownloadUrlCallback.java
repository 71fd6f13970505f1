/*
 * Receives the product ID that DownloadUrlTask reads from its response; errors arrive via onError.
 */
package cn.cmgame.billing.remote;

import cn.cmgame.sdk.callback.BaseCallback;

public abstract class DownloadUrlCallback extends BaseCallback {

    /**
     * 游戏下载地址
     */
    public abstract void onDownloadUrl(String productId);
}
