/*
 * One instance, created lazily and reached through getInstance, is shared by the detector and the
 * availability checks, so they all see the same cached delegate.
 */
package com.huawei.hms.mlsdk.imagesuperresolution.remote;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.imagesuperresolution.common.IRemoteIsrCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * Supplies the module name, the creator class and the minimum APK version that AbstractInitializer
 * uses to load the image super-resolution module.
 */
public final class RemoteSuperResolutionInitializer extends AbstractInitializer {
    private static final String TAG = "ISR_RemoteSuperResolutionInitializer";

    private static final String MODULE_NAME = "huawei_module_mlkit_imagesuperresolution";

    private static final String CREATOR_CLASS = "com.huawei.hms.mlkit.imagesuperresolution.ImageSuperResolutionCreator";

    /**
     * Minimum APK version
     */
    private static final int VERSION = 10000300;

    static final class InitializerHolder {
        static final RemoteSuperResolutionInitializer INSTANCE = new RemoteSuperResolutionInitializer();
    }

    private RemoteSuperResolutionInitializer() {
    }

    public static RemoteSuperResolutionInitializer getInstance() {
        return InitializerHolder.INSTANCE;
    }

    @Override
    public final synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    @Override
    public final void release() {
        // This only logs, so the cached delegate stays and the module is not loaded again after a
        // release.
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
        SmartLog.i(TAG, "generateDynamicDelegateBridge|Enter!");
        // The binder is the creator object loaded by class name; it is wrapped and asked for a new
        // delegate, and the superclass catches and logs any failure here.
        return IRemoteIsrCreator.Stub.asInterface(iBinder).newRemoteIsrDelegate();
    }
}
