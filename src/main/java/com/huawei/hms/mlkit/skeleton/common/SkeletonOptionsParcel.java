package com.huawei.hms.mlkit.skeleton.common;

import android.os.Bundle;

/**
 * Options for initialize, detect and similarity: the analyzer type, whether the call comes from the
 * SDK, the app bundle and the most skeletons to report.
 */
public class SkeletonOptionsParcel {
    public int analyzerType;
    public boolean fromSdk;
    public Bundle bundle;
    public int maxSkeletons;

    public SkeletonOptionsParcel(int analyzerType, boolean fromSdk, Bundle bundle, int maxSkeletons) {
        this.analyzerType = analyzerType;
        this.fromSdk = fromSdk;
        this.bundle = bundle;
        this.maxSkeletons = maxSkeletons;
    }
}
