/*
 * Runs when the gamepad dialog closes. It resets the shared page counter. If the view has drawn a
 * frame during touch handling, it also drops the shared bitmap cache and saves the key layout. In
 * every case it then frees the view's bitmaps.
 */
package cn.cmgame.gamepad;

import android.content.DialogInterface;

/**
 * <p> Gamepad的dialog消失后的监听器，用于释放Gamepad占用的资源</p>
 *
 */
final class GamepadDismissListener implements DialogInterface.OnDismissListener {

    /**
     * 外部类实例
     */
    final GamepadView outerView;

    /**
     * 构造器
     *
     * @param gamepadDialog Gamepad实例
     */
    GamepadDismissListener(final GamepadView gamepadDialog) {
        super();
        this.outerView = gamepadDialog;
    }

    /**
     * 虚拟手柄Dialog消失后，调用该实例中的release方法
     */
    public final void onDismiss(final DialogInterface dialog) {
        GamepadConfig.currentPage = 0;
        // frameBuffer is only created by touch handling, so a layout that was never touched is not
        // saved again.
        if (this.outerView.frameBuffer != null) {
            if (GamepadConfig.bitmapCache != null) {
                GamepadConfig.bitmapCache.clear();
                GamepadConfig.bitmapCache = null;
            }
            this.outerView.saveLayout();
        }
        this.outerView.release();
    }
}
