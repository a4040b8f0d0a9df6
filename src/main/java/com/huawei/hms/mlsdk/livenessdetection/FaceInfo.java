/*
 * Plain holder for one face-detection result. LivenessAnalyzer.detectFaceInfo fills it field by
 * field from the detector's parcel, and LivenessAnalyzeHandler reads it. isCenter, isMask and
 * isSunglass decide whether a frame qualifies, and rotation together with faceRotation sets how
 * the final bitmap is turned.
 */
package com.huawei.hms.mlsdk.livenessdetection;

public class FaceInfo {
    /**
     * The numeric fields start at zero until detectFaceInfo copies the parcel values in.
     */
    public int leftBound = 0;
    public int topBound = 0;
    public int rightBound = 0;
    public int bottomBound = 0;
    public float yaw = 0;
    public float pitch = 0;
    public float roll = 0;
    public float faceWidth = 0;
    public float faceHeight = 0;
    public float rotation = 0;
    public boolean isMask;
    public boolean isSunglass;
    public boolean isCenter;
    public float faceRotation = 0;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("MLLivenessDetectionFaceInfo{");
        builder.append("leftBound=").append(leftBound).append(", ");
        builder.append("topBound=").append(topBound).append(", ");
        builder.append("rightBound=").append(rightBound).append(", ");
        builder.append("bottomBound=").append(bottomBound).append(", ");
        builder.append("yaw=").append(yaw).append(", ");
        builder.append("pitch=").append(pitch).append(", ");
        builder.append("roll=").append(roll).append(", ");
        builder.append("faceWidth=").append(faceWidth).append(", ");
        builder.append("faceHeight=").append(faceHeight).append(", ");
        builder.append("rotation=").append(rotation).append(", ");
        builder.append("isMask=").append(isMask).append(", ");
        builder.append("isSunglass=").append(isSunglass).append(", ");
        builder.append("isCenter=").append(isCenter).append(", ");
        builder.append("faceRotation=").append(faceRotation);
        builder.append('}');
        return builder.toString();
    }
}
