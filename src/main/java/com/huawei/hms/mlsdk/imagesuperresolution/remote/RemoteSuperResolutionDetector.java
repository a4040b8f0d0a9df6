/*
 * Drives the super-resolution module through the delegate that RemoteSuperResolutionInitializer
 * holds. prepare loads the module; detect checks availability, initializes on first use with that
 * call's options and forwards the frame; release destroys the module's state. The initialized flag
 * is the only state kept here; it records whether the delegate's initialize has succeeded since
 * the last release.
 */
package com.huawei.hms.mlsdk.imagesuperresolution.remote;

import android.content.Context;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.imagesuperresolution.common.IRemoteIsrDelegate;
import com.huawei.hms.mlkit.imagesuperresolution.common.IsrFrameParcel;
import com.huawei.hms.mlkit.imagesuperresolution.common.IsrOptionsParcel;
import com.huawei.hms.mlkit.imagesuperresolution.common.IsrResultParcel;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.internal.client.adapter.AvailableAdapterManager;

/**
 * Single shared instance over the image super-resolution delegate. Every public method is
 * synchronized on it, so initialize, detect and release never overlap.
 */
public final class RemoteSuperResolutionDetector {
    private static final String TAG = "ISR_RemoteSuperResolutionDetector";

    private boolean initialized = false;

    public static final class DetectorHolder {
        /**
         * The instance is created the first time DetectorHolder.INSTANCE is accessed.
         */
        public static final RemoteSuperResolutionDetector INSTANCE = new RemoteSuperResolutionDetector();
    }

    private RemoteSuperResolutionDetector() {
    }

    /** Starts loading the module and asks for a download if it is absent. */
    public synchronized void prepare(Context context) {
        RemoteSuperResolutionInitializer.getInstance().initial(context);
        // When the delegate can't be built, this only logs a warning and does not throw.
        AvailableAdapterManager.getInstance().notifyDownloadIfNeeded(context, RemoteSuperResolutionInitializer.getInstance());
    }

    /** Does nothing when already initialized; throws when the module can't be initialized. */
    public synchronized void initialize(IsrOptionsParcel options) throws MLException {
        if (initialized) {
            return;
        }
        IInterface delegate = RemoteSuperResolutionInitializer.getInstance().getDynamicDelegate();
        // instanceof also catches a null delegate, which is reported with error code 19.
        if (!(delegate instanceof IRemoteIsrDelegate)) {
            throw new MLException("The image super-resolution module is not available.", 19);
        }
        try {
            int code = ((IRemoteIsrDelegate) delegate).initialize(
                    ObjectWrapper.wrap(RemoteSuperResolutionInitializer.getInstance().getDynamicContext()), options);
            // Any nonzero code from the module is wrapped as error code 2 and leaves initialized
            // false, so the next call tries again.
            if (code != 0) {
                throw new MLException("The image super-resolution module failed to initialize: " + code, 2);
            }
            initialized = true;
        } catch (RemoteException e) {
            throw new MLException(e.getMessage(), 2);
        }
    }

    /** The module's answer, null when it has none. */
    public synchronized IsrResultParcel detect(Context context, IsrFrameParcel frame, IsrOptionsParcel options)
            throws MLException {
        if (!AvailableAdapterManager.getInstance().isAvailable(context, RemoteSuperResolutionInitializer.getInstance())) {
            throw new MLException("The image super-resolution module is not available.", 19);
        }
        // The module is initialized with the options of the first successful call; later options
        // only reach detect until release clears the flag.
        initialize(options);
        try {
            // The cast holds because initialize has checked this same cached delegate, either just
            // now or on an earlier call.
            return ((IRemoteIsrDelegate) RemoteSuperResolutionInitializer.getInstance().getDynamicDelegate()).detect(frame, options);
        } catch (RemoteException e) {
            throw new MLException(e.getMessage(), 2);
        }
    }

    /** Destroys the module's state; the next detect initializes it again. */
    public synchronized void release(Context context) {
        // destroy is sent only after a successful initialize; a RemoteException is logged and the
        // flag is still cleared, so the next detect starts over.
        if (initialized) {
            try {
                ((IRemoteIsrDelegate) RemoteSuperResolutionInitializer.getInstance().getDynamicDelegate()).destroy();
            } catch (RemoteException e) {
                SmartLog.e(TAG, "release|has exception: " + e);
            }
            initialized = false;
        }
        // The initializer keeps its cached delegate, so a later detect reuses it without loading
        // the module again.
        AvailableAdapterManager.getInstance().release(context);
        RemoteSuperResolutionInitializer.getInstance().release();
    }
}
