package com.huawei.hms.mlkit.skeleton.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface with one call that returns the skeleton delegate. The module runs in this
 * process, so asInterface gives the local object.
 */
public interface IRemoteSkeletonCreator extends IInterface {
    IRemoteSkeletonDelegate newRemoteSkeletonDelegate() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteSkeletonCreator {
        private static final String DESCRIPTOR = "com.huawei.hms.mlkit.skeleton.common.IRemoteSkeletonCreator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteSkeletonCreator asInterface(IBinder iBinder) {
            return iBinder == null ? null : (IRemoteSkeletonCreator) iBinder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
