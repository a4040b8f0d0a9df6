package com.huawei.hms.mlsdk.skeleton;

import java.util.List;

/**
 * One body found in a frame, as its joints.
 */
public class MLSkeleton {
    private final List<MLJoint> joints;

    public MLSkeleton(List<MLJoint> joints) {
        this.joints = joints;
    }

    public List<MLJoint> getJoints() {
        return joints;
    }
}
