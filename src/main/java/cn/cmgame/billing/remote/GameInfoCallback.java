/*
 * Receives the GameInfo that GameInfoTask takes from a ProductDetail response.
 */
package cn.cmgame.billing.remote;

import cn.cmgame.sdk.callback.BaseCallback;

public abstract class GameInfoCallback extends BaseCallback {

    /**
     * 游戏详情
     */
    public abstract void onGameInfo(GameInfo gameInfo);
}
