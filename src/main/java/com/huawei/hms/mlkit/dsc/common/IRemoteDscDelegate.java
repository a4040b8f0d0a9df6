/*
 * Declares no calls beyond asBinder; implementations extend Stub, which registers the object under
 * its descriptor.
 */
package com.huawei.hms.mlkit.dsc.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The document skew correction delegate that the module hands out.
 */
public interface IRemoteDscDelegate extends IInterface {
    abstract class Stub extends Binder implements IRemoteDscDelegate {
        private static final String DESCRIPTOR = "com.huawei.hms.mlkit.dsc.common.IRemoteDscDelegate";

        public Stub() {
            // After this, queryLocalInterface with the same descriptor returns this object rather
            // than null.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
