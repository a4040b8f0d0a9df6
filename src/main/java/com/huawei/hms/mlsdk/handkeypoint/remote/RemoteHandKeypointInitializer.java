/*
 * Supplies what AbstractInitializer needs to load the hand keypoint module: the module name, the
 * creator class name, the minimum APK version, and a bridge that turns the loaded binder into a
 * delegate. One instance is shared through a holder class. RemoteHandKeypointDetector reads the
 * delegate through the synchronized getDynamicDelegate. release here only logs.
 */
package com.huawei.hms.mlsdk.handkeypoint.remote;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.handkeypoint.common.IRemoteHKPCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

public final class RemoteHandKeypointInitializer extends AbstractInitializer {
    private static final String TAG = "HandKeypoint_RemoteHandKeypointInitializer";

    private static final String MODULE_NAME = "huawei_module_mlkit_handkeypoint";

    private static final String CREATOR_CLASS = "com.huawei.hms.mlkit.handkeypoint.HandKeypointCreator";

    /**
     * Minimum APK version
     */
    private static final int VERSION = 10000300;

    /**
     * The holder is loaded on the first getInstance call, so the singleton is built lazily.
     */
    static final class InitializerHolder {
        static final RemoteHandKeypointInitializer INSTANCE = new RemoteHandKeypointInitializer();
    }

    private RemoteHandKeypointInitializer() {
    }

    public static RemoteHandKeypointInitializer getInstance() {
        return InitializerHolder.INSTANCE;
    }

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
        SmartLog.i(TAG, "generateDynamicDelegateBridge|Enter!");
        IRemoteHKPCreator iCreator = IRemoteHKPCreator.Stub.asInterface(iBinder);
        return iCreator.newRemoteHandKeypointDelegate();
    }
}
