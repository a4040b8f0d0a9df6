package com.huawei.hms.mlsdk.internal.client.adapter;

import android.content.Context;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * Tells whether a module is there: its creator loads and gives a delegate.
 */
public final class AvailableAdapterManager {
    private static final String TAG = "AvailableAdapterManager";
    private static final AvailableAdapterManager INSTANCE = new AvailableAdapterManager();

    private AvailableAdapterManager() {
    }

    public static AvailableAdapterManager getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable(Context context, AbstractInitializer initializer) {
        return initializer.getDynamicDelegate() != null;
    }

    /** Modules come with the app here, so a missing one can only be reported. */
    public void notifyDownloadIfNeeded(Context context, AbstractInitializer initializer) {
        if (!isAvailable(context, initializer)) {
            SmartLog.w(TAG, "module of " + initializer.getClass().getSimpleName() + " is not installed");
        }
    }

    public void release(Context context) {
    }
}
