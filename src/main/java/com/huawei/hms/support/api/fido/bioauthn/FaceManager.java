package com.huawei.hms.support.api.fido.bioauthn;

import android.content.Context;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import com.huawei.hms.fido_bioauthn.BioAuthnAdapter;
import com.huawei.hms.fido_bioauthn.FaceAuthenticator;
import com.huawei.hms.fido_bioauthn.HonorFaceAuth;

/**
 * Face authentication through the device's face framework: Honor's on an Honor device, Huawei's
 * (EMUI) otherwise.
 */
public class FaceManager {
    private final BioAuthnAdapter adapter;

    public FaceManager(Context context) {
        adapter = "HONOR".equalsIgnoreCase(Build.MANUFACTURER) ? new HonorFaceAuth(context) : new FaceAuthenticator(context);
    }

    /** 0 when face authentication can run; 1 no usable sensor, 11 no face enrolled, 1002 no face framework. */
    public int canAuth() {
        return adapter.getAuthenticatorType();
    }

    public void auth(CryptoObject crypto, CancellationSignal cancellationSignal, int flags, BioAuthnCallback callback,
            Handler handler) {
        adapter.authenticate(crypto, cancellationSignal, flags, callback, handler);
    }

    /** 1 no usable sensor, 2 a 2D sensor, 3 a 3D sensor. */
    public int getFaceModality() {
        return adapter.getSensorType();
    }

    public boolean hasEnrolledTemplates() {
        return adapter.isAvailable();
    }

    public boolean isHardwareDetected() {
        return adapter.isHardwareDetected();
    }
}
