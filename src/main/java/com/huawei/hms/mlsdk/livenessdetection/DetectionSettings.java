/*
 * Carries the liveness type and the mask and sunglass switches from the capture config into
 * LivenessAnalyzer, where the settings form part of the analyzer cache key.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import java.util.Arrays;

public class DetectionSettings {
    public final int typeKey;
    public boolean isMask = false;
    public boolean isSunglass = false;

    public DetectionSettings(int livenessDetectionType, boolean isSwitchMask, boolean isSwitchSunglass, EmptyOptions emptyOption) {
        this.typeKey = livenessDetectionType;
        this.isMask = isSwitchMask;
        this.isSunglass = isSwitchSunglass;
    }

    @Override
    public boolean equals(Object another) {
        if (!(another instanceof DetectionSettings)) {
            return false;
        }
        return ((DetectionSettings) another).typeKey == this.typeKey;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{typeKey});
    }
}
