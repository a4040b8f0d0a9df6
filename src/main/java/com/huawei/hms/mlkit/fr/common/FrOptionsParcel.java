package com.huawei.hms.mlkit.fr.common;

import android.os.Bundle;

/**
 * Options for initialize and detect: the app bundle with the service tag.
 */
public class FrOptionsParcel {
    public Bundle bundle;

    public FrOptionsParcel(Bundle bundle) {
        this.bundle = bundle;
    }
}
