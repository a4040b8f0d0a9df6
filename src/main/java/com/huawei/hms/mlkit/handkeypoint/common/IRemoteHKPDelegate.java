/*
 * Declares the hand keypoint delegate's three calls, returned by IRemoteHKPCreator; an
 * implementation extends Stub, whose constructor registers it under the descriptor for
 * same-process lookup.
 */
package com.huawei.hms.mlkit.handkeypoint.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

import java.util.List;

/**
 * The hand keypoint delegate: initialize returns a non-negative code on success; detect returns the
 * hands found.
 */
public interface IRemoteHKPDelegate extends IInterface {
    int initialize(IObjectWrapper wrapper, HandKeypointOptionsParcel options) throws RemoteException;

    /**
     * Returns one HandKeypointParcel per hand found; options carries the scene type and the hand
     * limit alongside the bundle.
     */
    List<HandKeypointParcel> detect(HandKeypointFrameParcel frame, HandKeypointOptionsParcel options) throws RemoteException;

    int destroy() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteHKPDelegate {
        private static final String DESCRIPTOR = "com.huawei.hms.mlkit.handkeypoint.common.IRemoteHKPDelegate";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
