package com.huawei.hms.mlkit.handkeypoint.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface with one call that returns the hand keypoint delegate. The module runs in this
 * process, so asInterface gives the local object.
 */
public interface IRemoteHKPCreator extends IInterface {
    IRemoteHKPDelegate newRemoteHandKeypointDelegate() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteHKPCreator {
        private static final String DESCRIPTOR = "com.huawei.hms.mlkit.handkeypoint.common.IRemoteHKPCreator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteHKPCreator asInterface(IBinder iBinder) {
            return iBinder == null ? null : (IRemoteHKPCreator) iBinder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
