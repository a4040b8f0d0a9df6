package com.huawei.hms.mlsdk.textimagesuperresolution.service;

import android.content.Context;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.textimagesuperresolution.common.IRemoteTISRDelegate;
import com.huawei.hms.mlkit.textimagesuperresolution.common.TISRFrameParcel;
import com.huawei.hms.mlkit.textimagesuperresolution.common.TISROptionsParcel;
import com.huawei.hms.mlkit.textimagesuperresolution.common.TISRResultParcel;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.internal.client.adapter.AvailableAdapterManager;

/**
 * Holds the one engine of the text image super-resolution module.
 */
public final class TisrServiceHolder {
    private static final String TAG = "TISR_TisrServiceHolder";

    private TisrServiceHolder() {
    }

    /**
     * The module's delegate behind the analyzers; every method is synchronized on it, so initialize,
     * analyse and release never overlap.
     */
    public enum Engine {
        instance;

        private boolean initialized = false;

        /** Starts loading the module and asks for a download if it is absent. */
        public synchronized void initialize(Context context) {
            RemoteTisrInitializer.getInstance().initial(context);
            AvailableAdapterManager.getInstance().notifyDownloadIfNeeded(context, RemoteTisrInitializer.getInstance());
        }

        /** Returns 0 when the module is initialized, -1 otherwise. */
        public synchronized int initialize(TISROptionsParcel options) {
            if (initialized) {
                return 0;
            }
            IInterface delegate = RemoteTisrInitializer.getInstance().getDynamicDelegate();
            if (!(delegate instanceof IRemoteTISRDelegate)) {
                SmartLog.e(TAG, "initialize|delegate is null!");
                return -1;
            }
            try {
                int code = ((IRemoteTISRDelegate) delegate).initialize(
                        ObjectWrapper.wrap(RemoteTisrInitializer.getInstance().getDynamicContext()), options);
                initialized = code == 0;
                return initialized ? 0 : -1;
            } catch (RemoteException e) {
                SmartLog.e(TAG, "initialize|has exception: " + e);
                return -1;
            }
        }

        /** The module's answer, null when it has none; a module that can't be reached throws. */
        public synchronized TISRResultParcel analyse(Context context, TISRFrameParcel frame, TISROptionsParcel options)
                throws MLException {
            if (!AvailableAdapterManager.getInstance().isAvailable(context, RemoteTisrInitializer.getInstance())) {
                throw new MLException("The text image super-resolution module is not available.", 19);
            }
            if (initialize(options) != 0) {
                throw new MLException("The text image super-resolution module failed to initialize.", 2);
            }
            try {
                return ((IRemoteTISRDelegate) RemoteTisrInitializer.getInstance().getDynamicDelegate()).detect(frame, options);
            } catch (RemoteException e) {
                throw new MLException(e.getMessage(), 2);
            }
        }

        /** Destroys the module's state; the next analyse initializes it again. */
        public synchronized void release(Context context) {
            if (initialized) {
                try {
                    ((IRemoteTISRDelegate) RemoteTisrInitializer.getInstance().getDynamicDelegate()).destroy();
                } catch (RemoteException e) {
                    SmartLog.e(TAG, "release|has exception: " + e);
                }
                initialized = false;
            }
            AvailableAdapterManager.getInstance().release(context);
            RemoteTisrInitializer.getInstance().release();
        }
    }
}
