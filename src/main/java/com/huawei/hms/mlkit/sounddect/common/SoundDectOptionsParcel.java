package com.huawei.hms.mlkit.sounddect.common;

import android.os.Bundle;

/**
 * Options for initialize: the app bundle with the service tags.
 */
public class SoundDectOptionsParcel {
    public Bundle bundle;

    public SoundDectOptionsParcel(Bundle bundle) {
        this.bundle = bundle;
    }
}
