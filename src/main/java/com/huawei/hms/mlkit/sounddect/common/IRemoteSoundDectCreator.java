package com.huawei.hms.mlkit.sounddect.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface with one call that returns the sound detection delegate. The module runs in
 * this process, so asInterface gives the local object.
 */
public interface IRemoteSoundDectCreator extends IInterface {
    IRemoteSoundDectDelegate newRemoteSoundDectDelegate() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteSoundDectCreator {
        private static final String DESCRIPTOR = "com.huawei.hms.mlkit.sounddect.common.IRemoteSoundDectCreator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteSoundDectCreator asInterface(IBinder iBinder) {
            return iBinder == null ? null : (IRemoteSoundDectCreator) iBinder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
