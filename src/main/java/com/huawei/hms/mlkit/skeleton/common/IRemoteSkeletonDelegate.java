package com.huawei.hms.mlkit.skeleton.common;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

import java.util.List;

/**
 * The skeleton delegate: initialize returns a non-negative code on success; detect returns the
 * skeletons found; calcSimilarity compares two lists of skeletons, 1 for the same pose.
 */
public interface IRemoteSkeletonDelegate extends IInterface {
    int initialize(IObjectWrapper wrapper, SkeletonOptionsParcel options) throws RemoteException;

    List<SkeletonParcel> detect(Bundle bundle, SkeletonFrameParcel frame, SkeletonOptionsParcel options) throws RemoteException;

    float calcSimilarity(List<SkeletonParcel> first, List<SkeletonParcel> second, SkeletonOptionsParcel options)
            throws RemoteException;

    int destroy() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteSkeletonDelegate {
        private static final String DESCRIPTOR = "com.huawei.hms.mlkit.skeleton.common.IRemoteSkeletonDelegate";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
