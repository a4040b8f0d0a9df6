package com.huawei.hms.mlkit.fr.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface with one call that returns the form recognition delegate. The module runs in
 * this process, so asInterface gives the local object.
 */
public interface IRemoteFrCreator extends IInterface {
    IRemoteFrDelegate newRemoteFrDelegate() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteFrCreator {
        private static final String DESCRIPTOR = "com.huawei.hms.mlkit.fr.common.IRemoteFrCreator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteFrCreator asInterface(IBinder iBinder) {
            return iBinder == null ? null : (IRemoteFrCreator) iBinder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
