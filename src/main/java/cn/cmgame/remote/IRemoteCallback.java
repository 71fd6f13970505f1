/*
 * Binder interface with one callback, onEvent, which may throw RemoteException.
 */
package cn.cmgame.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteCallback extends IInterface {

    void onEvent() throws RemoteException;

}
