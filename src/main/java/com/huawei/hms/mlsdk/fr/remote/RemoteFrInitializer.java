/*
 * Describes the dynamic form recognition module to AbstractInitializer. It gives the module name,
 * the creator class name and the minimum APK version. It also turns the module's binder into a
 * delegate through the IRemoteFrCreator stub. One shared instance comes from getInstance.
 */
package com.huawei.hms.mlsdk.fr.remote;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.fr.common.IRemoteFrCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

public class RemoteFrInitializer extends AbstractInitializer {
    public RemoteFrInitializer(InitializerArgument arg) {
    }

    // Lazily created singleton instance.
    private static final class InitializerHolder {
        /**
         * JVM class initialization creates this instance on the first getInstance call, once and
         * without extra locking.
         */
        public static final RemoteFrInitializer INSTANCE = new RemoteFrInitializer(null);
    }

    public static RemoteFrInitializer getInstance() {
        return InitializerHolder.INSTANCE;
    }

    @Override
    public IInterface generateDynamicDelegateBridge(IBinder binder) throws Exception {
        SmartLog.i("TableTextRecognition_SDK_RemoteFrInitializer", "generateDynamicDelegateBridge|Enter!");
        // RemoteOnDeviceFr casts the delegate created here to IRemoteFrDelegate before calling it.
        return IRemoteFrCreator.Stub.asInterface(binder).newRemoteFrDelegate();
    }

    @Override
    public synchronized IInterface getDynamicDelegate() {
        SmartLog.i("TableTextRecognition_SDK_RemoteFrInitializer", "getDynamicDelegate|Enter!");
        // Only adds logging; the delegate comes from the superclass under this method's lock.
        return super.getDynamicDelegate();
    }

    @Override
    public void release() {
        // Only logs; it does not call the superclass release.
        SmartLog.i("TableTextRecognition_SDK_RemoteFrInitializer", "release|Enter!");
    }

    @Override
    public String getModuleName() {
        return "huawei_module_mlkit_fr";
    }

    @Override
    public String getCreatorClass() {
        return "com.huawei.hms.mlkit.fr.FormRecognitionCreator";
    }

    @Override
    public int getMinApkVersion() {
        return 10000300;
    }
}
