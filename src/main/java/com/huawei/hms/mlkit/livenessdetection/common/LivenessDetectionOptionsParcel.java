package com.huawei.hms.mlkit.livenessdetection.common;

import android.os.Bundle;

/**
 * Options for the engine: the app bundle, and whether a mask or sunglasses stop the check.
 */
public class LivenessDetectionOptionsParcel {
    public Bundle bundle;
    public boolean switchMask;
    public boolean switchSunglass;

    public LivenessDetectionOptionsParcel(Bundle bundle) {
        this.bundle = bundle;
    }
}
