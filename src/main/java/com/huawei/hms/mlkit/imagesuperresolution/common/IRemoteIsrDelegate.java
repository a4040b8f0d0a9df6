/*
 * Declares the image super-resolution delegate's three calls, obtained from IRemoteIsrCreator;
 * implementations extend Stub, which registers them under the descriptor so a same-process binder
 * lookup returns the object.
 */
package com.huawei.hms.mlkit.imagesuperresolution.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

/**
 * The image super-resolution delegate: initialize returns 0 on success; detect returns the
 * super-resolved frame, or null when it can't.
 */
public interface IRemoteIsrDelegate extends IInterface {
    int initialize(IObjectWrapper wrapper, IsrOptionsParcel options) throws RemoteException;

    /**
     * Callers must check for a null result; options carries the scale alongside the bundle.
     */
    IsrResultParcel detect(IsrFrameParcel frame, IsrOptionsParcel options) throws RemoteException;

    int destroy() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteIsrDelegate {
        private static final String DESCRIPTOR = "com.huawei.hms.mlkit.imagesuperresolution.common.IRemoteIsrDelegate";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
