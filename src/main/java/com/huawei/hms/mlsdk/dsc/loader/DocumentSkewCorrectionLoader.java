/*
 * Supplies AbstractInitializer with what it needs to load the document skew correction module: a
 * module name, a creator class name and a minimum APK version, plus a step that turns the service
 * binder into a remote delegate through the IRemoteDscCreator stub. Callers reach one shared
 * instance through getInstance, and the holder class builds it the first time it is asked for.
 */
package com.huawei.hms.mlsdk.dsc.loader;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.mlkit.dsc.common.IRemoteDscCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

public class DocumentSkewCorrectionLoader extends AbstractInitializer {
    private static final String legacyTag = "a";

    @Override
    protected IInterface generateDynamicDelegateBridge(IBinder iBinder) throws Exception {
        return IRemoteDscCreator.Stub.asInterface(iBinder).newRemoteDocumentSkewCorrectionDelegate();
    }

    @Override
    public String getCreatorClass() {
        return "com.huawei.hms.mlkit.dsc.DocumentSkewCorrectionCreator";
    }

    @Override
    protected int getMinApkVersion() {
        return 10000300;
    }

    @Override
    protected String getModuleName() {
        return "huawei_module_mlkit_dsc";
    }

    @Override
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    @Override
    public void release() {
    }

    public static DocumentSkewCorrectionLoader getInstance() {
        return InstanceHolder.instance;
    }

    static final class InstanceHolder {
        static final DocumentSkewCorrectionLoader instance = new DocumentSkewCorrectionLoader();
    }

    private DocumentSkewCorrectionLoader() {
    }
}
