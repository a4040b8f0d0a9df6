package com.huawei.hms.mlkit.imagesuperresolution.common;

import android.os.Bundle;

/**
 * Options for initialize and detect: the app bundle and the scale.
 */
public class IsrOptionsParcel {
    public Bundle bundle;
    public float scale;

    public IsrOptionsParcel(Bundle bundle, float scale) {
        this.bundle = bundle;
        this.scale = scale;
    }
}
