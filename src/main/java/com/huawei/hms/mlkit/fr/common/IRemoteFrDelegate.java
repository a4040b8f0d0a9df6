/*
 * Declares the three calls of the form recognition delegate that IRemoteFrCreator hands out;
 * implementations extend Stub to get a binder identity.
 */
package com.huawei.hms.mlkit.fr.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

/**
 * The form recognition delegate: initialize returns 0 on success; detect returns the table.
 */
public interface IRemoteFrDelegate extends IInterface {
    int initialize(IObjectWrapper wrapper, FrOptionsParcel options) throws RemoteException;

    /**
     * Takes the same options type as initialize, so one options object can be passed to both
     * calls.
     */
    FrParcel detect(FrFrameParcel frame, FrOptionsParcel options) throws RemoteException;

    int destroy() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteFrDelegate {
        private static final String DESCRIPTOR = "com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate";

        public Stub() {
            // Registers this object under the descriptor so a same-process lookup returns it.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
