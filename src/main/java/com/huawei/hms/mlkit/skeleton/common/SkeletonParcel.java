package com.huawei.hms.mlkit.skeleton.common;

import java.util.List;

/**
 * One skeleton: its joints, never null.
 */
public class SkeletonParcel {
    public List<JointParcel> joints;

    public SkeletonParcel(List<JointParcel> joints) {
        this.joints = joints;
    }
}
