/*
 * Holds a remote callback plus an app id, app key and ServiceListener. notifyStart and notifyStop
 * each forward to the callback's onEvent when one is set, and print any RemoteException instead of
 * passing it on.
 */
package cn.cmgame.gamepad;

import android.os.RemoteException;

import cn.cmgame.remote.IRemoteCallback;

public final class CallbackManager {

    private IRemoteCallback remoteCallback;
    private String appId;
    private String appKey;
    private ServiceListener listener;

    /**
     * Does nothing while no callback is set, and a failure on the remote side never reaches the
     * caller.
     */
    public final void notifyStart() {
        if (remoteCallback != null) {
            try {
                remoteCallback.onEvent();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final void setListener(ServiceListener listener) {
        this.listener = listener;
    }

    /**
     * Makes the same onEvent call as notifyStart.
     */
    public final void notifyStop() {
        if (remoteCallback != null) {
            try {
                remoteCallback.onEvent();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final String getAppId() {
        return appId;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final ServiceListener getListener() {
        return listener;
    }
}
