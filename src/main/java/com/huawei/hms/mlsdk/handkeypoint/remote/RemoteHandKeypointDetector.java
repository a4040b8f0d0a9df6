/*
 * Wraps a hand keypoint delegate that is loaded dynamically through RemoteHandKeypointInitializer,
 * with one instance shared by the whole process. The expected order is prepare, then initialize or
 * detect, then release. prepare hands the context to the initializer. initialize passes the module
 * context and options to the delegate once. detect checks that the module is available,
 * initializes on demand and forwards the frame. release destroys the delegate and clears the
 * initialized flag. All public methods are synchronized on the instance, so the flag and the
 * delegate calls stay consistent across threads.
 */
package com.huawei.hms.mlsdk.handkeypoint.remote;

import android.content.Context;
import android.os.IInterface;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.handkeypoint.common.HandKeypointFrameParcel;
import com.huawei.hms.mlkit.handkeypoint.common.HandKeypointOptionsParcel;
import com.huawei.hms.mlkit.handkeypoint.common.HandKeypointParcel;
import com.huawei.hms.mlkit.handkeypoint.common.IRemoteHKPDelegate;
import com.huawei.hms.mlsdk.dynamic.IInitializer;
import com.huawei.hms.mlsdk.internal.client.adapter.AvailableAdapterManager;

import java.util.ArrayList;
import java.util.List;

public final class RemoteHandKeypointDetector {
    private static final String TAG_DETECTOR = "HandKeypoint_remoteOnDeviceHandKeypoint";

    /**
     * Set only after the delegate's initialize returns a non-negative code, and cleared only by
     * release, so later initialize calls return early.
     */
    private boolean initialized = false;

    /**
     * The instance is created when this holder class is first used, which gives lazy, thread-safe
     * construction without locking.
     */
    public static final class DetectorHolder {
        public static final RemoteHandKeypointDetector INSTANCE = new RemoteHandKeypointDetector();
    }

    private RemoteHandKeypointDetector() {
    }

    /**
     * Returns 0 at once when already initialized. Otherwise it returns the delegate's code when
     * that code is zero or more. It returns -1 for a null delegate, a delegate of another
     * interface type, a negative code, or any exception.
     */
    public final synchronized int initialize(HandKeypointOptionsParcel options) {
        if (initialized) {
            return 0;
        }
        SmartLog.i(TAG_DETECTOR, "initialize|[2.0.4.300]");
        IInitializer initializer = RemoteHandKeypointInitializer.getInstance();
        IInterface delegate = initializer.getDynamicDelegate();
        if (delegate == null) {
            SmartLog.e(TAG_DETECTOR, "initialize|delegate is null!");
            return -1;
        }
        try {
            IObjectWrapper wrapper = ObjectWrapper.wrap(initializer.getDynamicContext());
            // Stays -1 when the delegate is not an IRemoteHKPDelegate, so that case is treated as
            // a failure.
            int code = -1;
            if (delegate instanceof IRemoteHKPDelegate) {
                code = ((IRemoteHKPDelegate) delegate).initialize(wrapper, options);
            }
            if (code >= 0) {
                initialized = true;
                SmartLog.i(TAG_DETECTOR, "initialize|success!");
                return code;
            } else {
                SmartLog.e(TAG_DETECTOR, "initialize|failure " + code);
                return -1;
            }
        } catch (Exception e) {
            SmartLog.e(TAG_DETECTOR, "initialize|has exception: " + e);
            return -1;
        }
    }

    /**
     * Every local failure path returns a new empty list instead of null. A successful delegate
     * call returns the delegate's list unchanged.
     */
    public final synchronized List<HandKeypointParcel> detect(Context context, HandKeypointFrameParcel frame,
        HandKeypointOptionsParcel options) {
        if (!AvailableAdapterManager.getInstance()
            .isAvailable(context, RemoteHandKeypointInitializer.getInstance())) {
            SmartLog.e(TAG_DETECTOR, "detectFromRemote|APK is not available, return!");
            return new ArrayList<>();
        }
        // Callers do not need to call initialize first: each detect makes one attempt, and a
        // failed attempt is tried again on the next call.
        if (!initialized) {
            if (initialize(options) >= 0) {
                initialized = true;
            }
        }
        if (!initialized) {
            SmartLog.e(TAG_DETECTOR, "detectFromRemote|is not initialed, return!");
            return new ArrayList<>();
        }
        IInterface delegate = RemoteHandKeypointInitializer.getInstance().getDynamicDelegate();
        if (delegate == null) {
            SmartLog.e(TAG_DETECTOR, "detectFromRemote|delegate is null, return!");
            return new ArrayList<>();
        }
        try {
            if (delegate instanceof IRemoteHKPDelegate) {
                return ((IRemoteHKPDelegate) delegate).detect(frame, options);
            }
            return new ArrayList<>();
        } catch (Exception e) {
            SmartLog.e(TAG_DETECTOR, "detectFromRemote|has exception: " + e);
            return new ArrayList<>();
        }
    }

    /**
     * Called only from release while initialized; exceptions are logged and swallowed so release
     * can go on to the adapter manager and initializer.
     */
    private synchronized void destroy() {
        SmartLog.i(TAG_DETECTOR, "destroy|Enter!");
        IInterface delegate = RemoteHandKeypointInitializer.getInstance().getDynamicDelegate();
        if (delegate == null) {
            SmartLog.e(TAG_DETECTOR, "destroy|delegate is null, return!");
            return;
        }
        try {
            if (delegate instanceof IRemoteHKPDelegate) {
                ((IRemoteHKPDelegate) delegate).destroy();
            }
        } catch (Exception e) {
            SmartLog.e(TAG_DETECTOR, "destroy|has exception: " + e);
        }
    }

    /**
     * Must run before detect, because the initializer needs the context before it can supply a
     * delegate.
     */
    public final synchronized void prepare(Context context) {
        RemoteHandKeypointInitializer.getInstance().initial(context);
        AvailableAdapterManager.getInstance()
            .notifyDownloadIfNeeded(context, RemoteHandKeypointInitializer.getInstance());
    }

    /**
     * Destroys the delegate only if initialization succeeded, then releases the adapter manager
     * and initializer; the next detect will initialize again.
     */
    public final synchronized void release(Context context) {
        SmartLog.i(TAG_DETECTOR, "release|Enter!");
        if (initialized) {
            destroy();
            initialized = false;
        }
        AvailableAdapterManager.getInstance().release(context);
        RemoteHandKeypointInitializer.getInstance().release();
    }
}
