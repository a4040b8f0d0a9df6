package com.huawei.hms.mlkit.handkeypoint.common;

import android.os.Bundle;

/**
 * Options for initialize and detect: the app bundle, the scene type (0 all, 1 keypoints only,
 * 2 rectangle only) and the most hands to report.
 */
public class HandKeypointOptionsParcel {
    public Bundle bundle;
    public int sceneType;
    public int maxHandResults;

    public HandKeypointOptionsParcel(Bundle bundle, int sceneType, int maxHandResults) {
        this.bundle = bundle;
        this.sceneType = sceneType;
        this.maxHandResults = maxHandResults;
    }
}
