package cn.cmgame.billing.remote;

import cn.cmgame.sdk.callback.BaseCallback;

public abstract class UserTokenCallback extends BaseCallback {

    /**
     * 用户标识
     */
    public abstract void onUserToken(UserToken server);
}
