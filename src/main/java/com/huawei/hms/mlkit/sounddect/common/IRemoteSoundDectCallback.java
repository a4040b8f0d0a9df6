/*
 * Callback interface through which the sound detection delegate reports, with one method per
 * detected event and one for failures; listeners extend Stub to get a binder identity.
 */
package com.huawei.hms.mlkit.sounddect.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told each sound event the delegate detects (its type, 0 to 12), or its failure code.
 */
public interface IRemoteSoundDectCallback extends IInterface {
    void onSoundSuccessResult(int soundType) throws RemoteException;

    void onSoundFailResult(int errCode) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteSoundDectCallback {
        private static final String DESCRIPTOR = "com.huawei.hms.mlkit.sounddect.common.IRemoteSoundDectCallback";

        public Stub() {
            // Registers this callback under the descriptor, so a lookup in the same process
            // returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
