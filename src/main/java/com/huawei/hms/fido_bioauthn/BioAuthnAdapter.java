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
public abstract class BioAuthnAdapter {

    /**
     * @return int
     */
    public abstract int getSensorType();

    /**
     * @return int
     */
    public abstract int getAuthenticatorType();

    /**
     * @return boolean
     */
    public abstract boolean isAvailable();

    /**
     * @return boolean
     */
    public abstract boolean isHardwareDetected();

    /**
     * @param cryptoObject cryptoObject
     * @param cancel cancel
     * @param flags flags
     * @param callback callback
     * @param handler handler
     */
    public abstract void authenticate(CryptoObject cryptoObject, CancellationSignal cancel, int flags, BioAuthnCallback callback, Handler handler);

    /**
     * Construct
     *
     * @param context Context
     */
    public BioAuthnAdapter(Context context) {
    }
}
