package com.huawei.hms.fido_bioauthn;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.Handler;

import com.huawei.hms.support.api.fido.bioauthn.BioAuthnCallback;
import com.huawei.hms.support.api.fido.bioauthn.CryptoObject;

/**
 * Abstract base whose constructor ignores the context, so subclasses must keep their own reference
 * if they need one.
 */
public abstract class f {

    /**
     * @return int
     */
    public abstract int a();

    /**
     * @return int
     */
    public abstract int b();

    /**
     * @return boolean
     */
    public abstract boolean c();

    /**
     * @return boolean
     */
    public abstract boolean d();

    /**
     * @param cryptoObject cryptoObject
     * @param cancel cancel
     * @param flags flags
     * @param callback callback
     * @param handler handler
     */
    public abstract void a(CryptoObject cryptoObject, CancellationSignal cancel, int flags, BioAuthnCallback callback, Handler handler);

    /**
     * Construct
     *
     * @param context Context
     */
    public f(Context context) {
    }
}
