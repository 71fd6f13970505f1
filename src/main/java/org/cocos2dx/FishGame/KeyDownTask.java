package org.cocos2dx.FishGame;

import org.cocos2dx.xiaomi.box.XiaoMiNativeWrapper;

final class KeyDownTask implements Runnable {
    final MusicHandler owner;

    KeyDownTask(MusicHandler owner, int keyCode) {
        this.owner = owner;
        this.keyCode = keyCode;
    }

    public final void run() {
        XiaoMiNativeWrapper.onKeyDown(keyCode);
    }

    private final int keyCode;
}
