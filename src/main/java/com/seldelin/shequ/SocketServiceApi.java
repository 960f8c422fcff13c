package com.seldelin.shequ;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What SocketService offers to the screens bound to it: sending a message over its socket
 * connection. The service runs in the app's process, so the stub is handed over as it is.
 */
public interface SocketServiceApi extends IInterface {

    boolean sendMessage(String message) throws RemoteException;

    abstract class SocketServiceStub extends Binder implements SocketServiceApi {
        private static final String DESCRIPTOR = "com.seldelin.shequ.SocketServiceApi";

        public SocketServiceStub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface can hand it back.
            attachInterface(this, DESCRIPTOR);
        }

        public static SocketServiceApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder from another process has no local interface, so this returns null; no proxy
            // is ever built.
            return (SocketServiceApi) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
