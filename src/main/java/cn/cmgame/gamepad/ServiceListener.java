package cn.cmgame.gamepad;

import cn.cmgame.remote.IRemoteCallback;

public interface ServiceListener {


    /**
     * Receives the callback array produced by the service; the array may be empty.
     */
    void onResult(IRemoteCallback[] callbacks);

    /**
     * Receives the gamepad's new key mapping.
     */
    void onKeysChanged(GamepadKey[] keys);

}
