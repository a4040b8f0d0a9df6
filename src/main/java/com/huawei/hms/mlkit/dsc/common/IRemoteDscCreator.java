package com.huawei.hms.mlkit.dsc.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface with one call that returns the document skew correction delegate. The module
 * runs in this process, so asInterface gives the local object.
 */
public interface IRemoteDscCreator extends IInterface {
    IRemoteDscDelegate newRemoteDocumentSkewCorrectionDelegate() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteDscCreator {
        private static final String DESCRIPTOR = "com.huawei.hms.mlkit.dsc.common.IRemoteDscCreator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteDscCreator asInterface(IBinder iBinder) {
            return iBinder == null ? null : (IRemoteDscCreator) iBinder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
