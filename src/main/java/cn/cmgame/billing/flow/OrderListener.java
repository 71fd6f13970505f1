package cn.cmgame.billing.flow;

import cn.cmgame.gamepad.GamepadKey;

public interface OrderListener {

    /**
     * 已定购商品列表
     *
     * @param productList 已定购商品列表
     */
    void onOrdersLoaded(GamepadKey[] productList);
}
