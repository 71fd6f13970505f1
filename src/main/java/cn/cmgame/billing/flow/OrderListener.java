package cn.cmgame.billing.flow;

import cn.cmgame.gamepad.GamepadKey;

/**
 * Receives the keys that MessageHandler delivers with message 10006.
 */
public interface OrderListener {

    /**
     * 手柄按键
     *
     * @param keys the d-pad and shoulder keys, the face buttons, the left stick and the right stick
     */
    void onOrdersLoaded(GamepadKey[] keys);
}
