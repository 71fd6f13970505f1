/*
 * Static settings shared by the gamepad classes: an ordered list of button key codes, a page
 * counter and a bitmap cache.
 */
package cn.cmgame.gamepad;

import android.view.KeyEvent;

import java.util.HashMap;

public final class GamepadConfig {

    public static boolean enabled = false;

    /**
     * GamepadView.initDefaultLayout pairs the i-th default key image with the i-th code here, so
     * the order matters.
     */
    public static int[] keyCodes = {
            KeyEvent.KEYCODE_BUTTON_A,
            KeyEvent.KEYCODE_BUTTON_B,
            KeyEvent.KEYCODE_BUTTON_X,
            KeyEvent.KEYCODE_BUTTON_Y,
            KeyEvent.KEYCODE_BUTTON_L1,
            KeyEvent.KEYCODE_BUTTON_L2,
            KeyEvent.KEYCODE_BUTTON_R1,
            KeyEvent.KEYCODE_BUTTON_R2,
            KeyEvent.KEYCODE_BUTTON_THUMBL,
            KeyEvent.KEYCODE_BUTTON_THUMBR
    };

    public static int currentPage = 0;

    /**
     * The dismiss listener clears this cache and sets it to null.
     */
    public static HashMap bitmapCache;

}
