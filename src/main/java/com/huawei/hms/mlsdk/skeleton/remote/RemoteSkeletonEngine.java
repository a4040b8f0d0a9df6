/*
 * Wraps one process-wide delegate obtained from SkeletonInitializer, checking module availability
 * and a one-time initialization flag before each call. Every public method is synchronized on the
 * single instance, so initialization, detection, similarity and release never overlap. detect and
 * calcSimilarity check availability, initialize lazily when needed, then forward to the delegate
 * when it is an IRemoteSkeletonDelegate; each failure path gives an empty list or 0. release
 * destroys the delegate only when initialized and clears the flag.
 */
package com.huawei.hms.mlsdk.skeleton.remote;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.skeleton.common.IRemoteSkeletonDelegate;
import com.huawei.hms.mlkit.skeleton.common.SkeletonFrameParcel;
import com.huawei.hms.mlkit.skeleton.common.SkeletonOptionsParcel;
import com.huawei.hms.mlkit.skeleton.common.SkeletonParcel;
import com.huawei.hms.mlsdk.dynamic.IInitializer;
import com.huawei.hms.mlsdk.internal.client.adapter.AvailableAdapterManager;

import java.util.ArrayList;
import java.util.List;

public final class RemoteSkeletonEngine {
    /**
     * Set only after the delegate's initialize returns a non-negative code; cleared only by
     * release.
     */
    private boolean isInitialized = false;

    private RemoteSkeletonEngine() {
    }

    /**
     * Returns 0 if already initialized, without touching the delegate. Returns -1 when there is no
     * delegate, when it has the wrong type, when it reports a negative code or when it throws.
     * Otherwise the delegate's code is returned and the flag is set; for example, a delegate
     * result of 2 sets the flag and returns 2.
     */
    public final synchronized int initialize(SkeletonOptionsParcel parcel) {
        if (this.isInitialized) {
            return 0;
        }
        IInitializer dynamic = SkeletonInitializer.getInstance();
        IInterface dynamicDelegate = dynamic.getDynamicDelegate();
        if (dynamicDelegate == null) {
            return -1;
        }
        try {
            // The delegate receives the initializer's dynamic context wrapped as an
            // IObjectWrapper.
            IObjectWrapper wrappedContext = ObjectWrapper.wrap(dynamic.getDynamicContext());
            int retCode = dynamicDelegate instanceof IRemoteSkeletonDelegate ? ((IRemoteSkeletonDelegate)dynamicDelegate).initialize(wrappedContext, parcel) : -1;
            if (retCode >= 0) {
                this.isInitialized = true;
                return retCode;
            }
            return -1;
        } catch (Exception e) {
            SmartLog.e("remoteOnDeviceSkeleton", "initialize Exception e: " + e);
            return -1;
        }
    }

    public final synchronized List<SkeletonParcel> detect(Context context, Bundle parcel,
                                                           SkeletonFrameParcel skeletonFrameParcel, SkeletonOptionsParcel skeletonOptionsParcel) {
        // Availability is checked first, so an unavailable module gives an empty list without any
        // attempt to initialize.
        if (!isAvailable(context)) {
            return new ArrayList<>();
        } else if (!this.isInitialized && this.initialize(skeletonOptionsParcel) >= 0) {
            this.isInitialized = true;
        }
        // Reached with the flag still false when lazy initialization failed.
        if (!this.isInitialized) {
            return new ArrayList<>();
        }
        SkeletonInitializer dcp2Initializer = SkeletonInitializer.getInstance();
        IInterface dynamicDelegate = dcp2Initializer.getDynamicDelegate();
        if (dynamicDelegate == null) {
            return new ArrayList<>();
        }
        try {
            // A delegate of another type falls through to the empty list, and so does any
            // exception from the remote call.
            if (dynamicDelegate instanceof IRemoteSkeletonDelegate) {
                return ((IRemoteSkeletonDelegate)dynamicDelegate)
                        .detect(parcel, skeletonFrameParcel, skeletonOptionsParcel);
            }
        } catch (Exception e) {
            SmartLog.e("remoteOnDeviceSkeleton", "detect Exception e: " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Uses the same availability, lazy initialization and delegate checks as detect, returning 0.0
     * on each failure path.
     */
    public final synchronized float calcSimilarity(Context context, List<SkeletonParcel> lastRsList,
                                                    List<SkeletonParcel> curRsList, SkeletonOptionsParcel skeletonOptionsParcel) {
        if (!isAvailable(context)) {
            return 0.0F;
        } else if (!this.isInitialized && this.initialize(skeletonOptionsParcel) >= 0) {
            this.isInitialized = true;
        }
        if (!this.isInitialized) {
            return 0.0F;
        }
        SkeletonInitializer dcp2Initializer = SkeletonInitializer.getInstance();
        IInterface dynamicDelegate = dcp2Initializer.getDynamicDelegate();
        if (dynamicDelegate == null) {
            return 0.0F;
        }
        try {
            if (dynamicDelegate instanceof IRemoteSkeletonDelegate) {
                return ((IRemoteSkeletonDelegate)dynamicDelegate).calcSimilarity(lastRsList, curRsList, skeletonOptionsParcel);
            }
        } catch (Exception e) {
            SmartLog.e("remoteOnDeviceSkeleton", "detect Exception e: " + e);
        }
        return 0.0F;
    }

    /**
     * Called only from release while initialized; exceptions are logged so release still goes on
     * to free the adapter and initializer.
     */
    private synchronized void destroyDelegate() {
        SkeletonInitializer dcp2Initializer = SkeletonInitializer.getInstance();
        IInterface dynamicDelegate = dcp2Initializer.getDynamicDelegate();
        if (dynamicDelegate == null) {
            return;
        }
        try {
            if (dynamicDelegate instanceof IRemoteSkeletonDelegate) {
                ((IRemoteSkeletonDelegate)dynamicDelegate).destroy();
            }
        } catch (Exception e) {
            SmartLog.e("remoteOnDeviceSkeleton", "destroy Exception e: " + e);
        }
    }

    /**
     * Gives the initializer its context, then lets the adapter manager request the module download
     * if needed.
     */
    public final synchronized void prepare(Context context) {
        SkeletonInitializer.getInstance().initial(context);
        AvailableAdapterManager.getInstance().notifyDownloadIfNeeded(context, SkeletonInitializer.getInstance());
    }

    private static boolean isAvailable(Context context) {
        return AvailableAdapterManager.getInstance().isAvailable(context, SkeletonInitializer.getInstance());
    }

    /**
     * The delegate is destroyed before the adapter manager and initializer are released, because
     * destroyDelegate needs the initializer's delegate.
     */
    public final synchronized void release(Context context) {
        if (this.isInitialized) {
            destroyDelegate();
            this.isInitialized = false;
        }
        AvailableAdapterManager.getInstance().release(context);
        SkeletonInitializer.getInstance().release();
    }

    /**
     * The holder creates the singleton when the class is first initialized, which makes the
     * private constructor the only way an instance is made.
     */
    public static final class InstanceHolder {
        public static final RemoteSkeletonEngine INSTANCE = new RemoteSkeletonEngine();
    }
}
