/*
 * Told by PayTask of a completed payment; failures come through onError.
 */
package cn.cmgame.billing.remote;

import cn.cmgame.sdk.callback.BaseCallback;

public abstract class PayCallback extends BaseCallback {

    /**
     * 充值成功完成
     */
    public abstract void onSuccess();
}
