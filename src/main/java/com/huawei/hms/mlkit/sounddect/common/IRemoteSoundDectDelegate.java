package com.huawei.hms.mlkit.sounddect.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

/**
 * The sound detection delegate: initialize returns 0 on success; audio arrives through detect, and
 * events are reported to the callback between startDetection and stopDetection.
 */
public interface IRemoteSoundDectDelegate extends IInterface {
    int initialize(IObjectWrapper wrapper, SoundDectOptionsParcel options) throws RemoteException;

    void addCallback(IRemoteSoundDectCallback callback) throws RemoteException;

    void startDetection() throws RemoteException;

    void detect(SoundDectFrameParcel frame) throws RemoteException;

    void stopDetection() throws RemoteException;

    void destroy() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteSoundDectDelegate {
        private static final String DESCRIPTOR = "com.huawei.hms.mlkit.sounddect.common.IRemoteSoundDectDelegate";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
