/*
 * Shared gateway to the remote form recognition delegate, guarded by one initialized flag. Every
 * method is synchronized on the single holder instance. prepare hands the context to
 * RemoteFrInitializer and may start a module download. detectFromRemote checks that the module is
 * available, initializes on first use, then calls detect on the delegate. release destroys the
 * delegate if it was initialized, clears the flag and releases the adapter manager and the
 * initializer.
 */
package com.huawei.hms.mlsdk.fr.remote;

import android.content.Context;
import android.os.IInterface;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.fr.common.FrFrameParcel;
import com.huawei.hms.mlkit.fr.common.FrOptionsParcel;
import com.huawei.hms.mlkit.fr.common.FrParcel;
import com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate;
import com.huawei.hms.mlsdk.dynamic.IInitializer;
import com.huawei.hms.mlsdk.internal.client.adapter.AvailableAdapterManager;

public class RemoteOnDeviceFr {
    /**
     * Set to true only after the delegate's initialize returns 0. Cleared only by release.
     */
    public boolean initialized = false;

    public RemoteOnDeviceFr(DelegateArgument argument) {
    }

    // Lazily created singleton instance.
    public static final class RemoteOnDeviceFrHolder {
        public static final RemoteOnDeviceFr INSTANCE = new RemoteOnDeviceFr((DelegateArgument)null);
    }

    /**
     * Returns 0 when already initialized or on success. Returns -1 on a null delegate, a delegate
     * that is not IRemoteFrDelegate (ret stays -1), a non-zero code or an exception.
     */
    public synchronized int initialize(FrOptionsParcel options) {
        if (initialized) {
            return 0;
        } else {
            SmartLog.i("TableTextRecognition_SDK_RemoteOnDeviceFr", "initialize|[2.0.4.300]");

            IInitializer initializer = RemoteFrInitializer.getInstance();
            IInterface delegate = initializer.getDynamicDelegate();
            if (delegate == null) {
                SmartLog.e("TableTextRecognition_SDK_RemoteOnDeviceFr", "initialize|delegate is null!");
                return -1;
            }
            try {
                // Wraps the initializer's dynamic context so it can be passed to the delegate's
                // initialize.
                IObjectWrapper objectWrapper = ObjectWrapper.wrap(initializer.getDynamicContext());
                int ret = -1;

                if(delegate instanceof  IRemoteFrDelegate) {
                     ret = ((IRemoteFrDelegate)delegate).initialize(objectWrapper, options);
                }

                if (ret == 0) {
                    initialized = true;
                    SmartLog.i("TableTextRecognition_SDK_RemoteOnDeviceFr", "initialize|success!");
                    return ret;
                }
                SmartLog.e("TableTextRecognition_SDK_RemoteOnDeviceFr", "initialize|failure " + ret);
                // Any non-zero code from the delegate is reduced to -1, so callers only ever see 0
                // or -1.
                ret = -1;
                return ret;
            } catch (Exception e) {
                SmartLog.e("TableTextRecognition_SDK_RemoteOnDeviceFr", "initialize|has exception: " + e);
                return -1;
            }
        }
    }

    public synchronized void release(Context context) {
        SmartLog.i("TableTextRecognition_SDK_RemoteOnDeviceFr", "release|Enter!");
        if (initialized) {
            destroy();
            initialized = false;
        }
        AvailableAdapterManager.getInstance().release(context);
        RemoteFrInitializer.getInstance().release();
    }

    /**
     * Result codes: 101 when the module is unavailable, 102 when initialization failed, 103 when
     * the delegate is null, 104 when detect throws. A delegate that is not IRemoteFrDelegate gives
     * back the fresh FrParcel unchanged.
     */
    public synchronized FrParcel detectFromRemote(Context context, FrFrameParcel frameParcel, FrOptionsParcel optionsParcel) {
        SmartLog.i("TableTextRecognition_SDK_RemoteOnDeviceFr", "detectFromRemote|Enter!");
        FrParcel frParcel = new FrParcel();
        if (!AvailableAdapterManager.getInstance().isAvailable(context, RemoteFrInitializer.getInstance())) {
            SmartLog.e("TableTextRecognition_SDK_RemoteOnDeviceFr", "detectFromRemote|APK is not available, return!");
            frParcel.setRetCode(101);
            return frParcel;
        } else {
            if (!initialized) {
                // Calling the synchronized initialize from here does not deadlock, because Java
                // monitors are reentrant. Since initialize returns only 0 or -1, ret >= 0 means
                // success, and the flag is already set inside it.
                int ret = initialize(optionsParcel);
                if (ret >= 0) {
                    initialized = true;
                }
            }

            if (!initialized) {
                SmartLog.e("TableTextRecognition_SDK_RemoteOnDeviceFr", "detectFromRemote|is not initialed, return!");
                frParcel.setRetCode(102);
                return frParcel;
            } else {
                IInterface delegate = RemoteFrInitializer.getInstance().getDynamicDelegate();
                if (delegate == null) {
                    SmartLog.e("TableTextRecognition_SDK_RemoteOnDeviceFr", "detectFromRemote|delegate is null, return!");
                    frParcel.setRetCode(103);
                    return frParcel;
                } else {
                    try {
                        // On success the delegate's FrParcel is returned directly in place of the
                        // local one.
                        if(delegate instanceof  IRemoteFrDelegate)
                            return ((IRemoteFrDelegate)delegate).detect(frameParcel, optionsParcel);
                    } catch (Exception e) {
                        SmartLog.e("TableTextRecognition_SDK_RemoteOnDeviceFr", "detectFromRemote|has exception: " + e);
                        frParcel.setRetCode(104);
                    }
                    return frParcel;
                }
            }
        }
    }

    /**
     * Does not touch the initialized flag; release clears it after calling this.
     */
    public synchronized void destroy() {
        SmartLog.i("TableTextRecognition_SDK_RemoteOnDeviceFr", "destroy|Enter!");
        IInterface delegate = RemoteFrInitializer.getInstance().getDynamicDelegate();
        if (delegate == null) {
            SmartLog.e("TableTextRecognition_SDK_RemoteOnDeviceFr", "destroy|delegate is null, return!");
        } else {
            try {
                if(delegate instanceof  IRemoteFrDelegate)
                    ((IRemoteFrDelegate)delegate).destroy();
            } catch (Exception e) {
                SmartLog.e("TableTextRecognition_SDK_RemoteOnDeviceFr", "destroy|has exception: " + e);
            }
        }
    }

    /**
     * Gives the initializer its context first, then asks the adapter manager to download the
     * module if needed.
     */
    public synchronized void prepare(Context context) {
        RemoteFrInitializer.getInstance().initial(context);
        AvailableAdapterManager.getInstance().notifyDownloadIfNeeded(context, RemoteFrInitializer.getInstance());
    }
}
