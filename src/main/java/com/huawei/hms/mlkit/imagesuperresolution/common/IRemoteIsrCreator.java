package com.huawei.hms.mlkit.imagesuperresolution.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface with one call that returns the image super-resolution delegate. The module
 * runs in this process, so asInterface gives the local object.
 */
public interface IRemoteIsrCreator extends IInterface {
    IRemoteIsrDelegate newRemoteIsrDelegate() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteIsrCreator {
        private static final String DESCRIPTOR = "com.huawei.hms.mlkit.imagesuperresolution.common.IRemoteIsrCreator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteIsrCreator asInterface(IBinder iBinder) {
            return iBinder == null ? null : (IRemoteIsrCreator) iBinder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
