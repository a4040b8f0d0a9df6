/*
 * Subclasses name the creator class and turn its binder into the delegate. initial must run first,
 * because it records the application context that getDynamicContext returns. The delegate is built
 * lazily while holding the instance lock.
 */
package com.huawei.hms.mlsdk.dynamic;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.utils.SmartLog;

/**
 * Loads a module's creator by its class name and bridges it to the module's delegate, once: every
 * later call gives the same delegate, also after the analyzer stops.
 */
public abstract class AbstractInitializer implements IInitializer {
    private static final String TAG = "AbstractInitializer";

    private Context context;
    private IInterface delegate;

    public void initial(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Context getDynamicContext() {
        return context;
    }

    @Override
    public IInterface getDynamicDelegate() {
        synchronized (this) {
            if (delegate == null) {
                try {
                    // Reflection needs an accessible no-arg constructor, and the new object must
                    // be an IBinder; a failure in either case is caught below.
                    IBinder creator = (IBinder) Class.forName(getCreatorClass()).getDeclaredConstructor().newInstance();
                    delegate = generateDynamicDelegateBridge(creator);
                } catch (Exception e) {
                    // A failed load leaves delegate null, so the next call tries again instead of
                    // caching the failure.
                    SmartLog.e(TAG, "module " + getModuleName() + " is not loaded: " + e);
                }
            }
            return delegate;
        }
    }

    /**
     * Empty by default, and the cached delegate is kept, so a release does not force a reload.
     */
    public void release() {
    }

    protected abstract IInterface generateDynamicDelegateBridge(IBinder binder) throws Exception;

    protected abstract String getCreatorClass();

    protected abstract int getMinApkVersion();

    protected abstract String getModuleName();
}
