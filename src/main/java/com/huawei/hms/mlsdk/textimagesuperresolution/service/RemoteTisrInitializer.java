/*
 * Lets the shared dynamic-loading base load the text image super-resolution module through one
 * lazily created instance, and turns the module's binder into a remote delegate; release here only
 * logs and clears nothing.
 */
package com.huawei.hms.mlsdk.textimagesuperresolution.service;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.textimagesuperresolution.common.IRemoteTISRCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * Supplies the module name, the creator class and the minimum APK version that AbstractInitializer
 * uses to load the text image super-resolution module.
 */
public final class RemoteTisrInitializer extends AbstractInitializer {
    private static final String TAG = "TISR_RemoteTisrInitializer";

    private static final String MODULE_NAME = "huawei_module_mlkit_textimagesuperresolution";

    private static final String CREATOR_CLASS = "com.huawei.hms.mlkit.textimagesuperresolution.TextImageSuperResolutionCreator";

    /**
     * Minimum APK version
     */
    private static final int VERSION = 10000300;

    /**
     * The holder class is initialized only on the first getInstance call, so the single instance
     * is built lazily and the JVM's class initialization makes that thread-safe.
     */
    static final class InitializerHolder {
        static final RemoteTisrInitializer INSTANCE = new RemoteTisrInitializer();
    }

    private RemoteTisrInitializer() {
    }

    public static RemoteTisrInitializer getInstance() {
        return InitializerHolder.INSTANCE;
    }

    /**
     * Overridden only to add synchronized, so calls to this method on the shared instance run one
     * at a time.
     */
    @Override
    public final synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    @Override
    public final void release() {
        SmartLog.i(TAG, "release|Enter!");
    }

    @Override
    protected final String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public final String getCreatorClass() {
        return CREATOR_CLASS;
    }

    @Override
    protected final int getMinApkVersion() {
        return VERSION;
    }

    @Override
    protected final IInterface generateDynamicDelegateBridge(IBinder iBinder) throws Exception {
        // The binder is treated as the module's creator interface, and each call asks it for a new
        // delegate.
        SmartLog.i(TAG, "generateDynamicDelegateBridge|Enter!");
        return IRemoteTISRCreator.Stub.asInterface(iBinder).newRemoteTISRDelegate();
    }
}
