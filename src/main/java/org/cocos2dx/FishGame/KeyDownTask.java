/*
 * Forwards a key code to the native wrapper's onKeyDown when run, so the call can be posted to
 * another thread.
 */
package org.cocos2dx.FishGame;

import org.cocos2dx.xiaomi.box.XiaoMiNativeWrapper;

final class KeyDownTask implements Runnable {
    KeyDownTask(int keyCode) {
        this.keyCode = keyCode;
    }

    public final void run() {
        XiaoMiNativeWrapper.onKeyDown(keyCode);
    }

    private final int keyCode;
}
