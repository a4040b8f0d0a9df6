/*
 * Supplies what AbstractInitializer needs to load the skeleton delegate: the creator class name,
 * the module name, a minimum version value and a bridge that turns the module's binder into a
 * delegate. It is a lazily created singleton, and RemoteSkeletonEngine uses it for every delegate
 * lookup.
 */
package com.huawei.hms.mlsdk.skeleton.remote;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.mlkit.skeleton.common.IRemoteSkeletonCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

public class SkeletonInitializer extends AbstractInitializer {
    private static final String TAG = "b";

    private SkeletonInitializer() {
    }

    public static SkeletonInitializer getInstance() {
        return SkeletonInitializer.InstanceHolder.INSTANCE;
    }

    /**
     * Overridden only to add synchronization on this singleton around the base lookup.
     */
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    /**
     * Wraps the binder as a creator stub and asks it for a new delegate; any exception goes back
     * to the base class.
     */
    protected IInterface generateDynamicDelegateBridge(IBinder iBinder) throws Exception {
        return IRemoteSkeletonCreator.Stub.asInterface(iBinder).newRemoteSkeletonDelegate();
    }

    public String getCreatorClass() {
        return "com.huawei.hms.mlkit.skeleton.SkeletonCreator";
    }

    protected int getMinApkVersion() {
        return 10000300;
    }

    protected String getModuleName() {
        return "huawei_module_mlkit_skeleton";
    }

    /**
     * Does nothing; RemoteSkeletonEngine.release still calls it after releasing the adapter
     * manager.
     */
    public void release() {
    }

    static final class InstanceHolder {
        static final SkeletonInitializer INSTANCE = new SkeletonInitializer();
    }
}
