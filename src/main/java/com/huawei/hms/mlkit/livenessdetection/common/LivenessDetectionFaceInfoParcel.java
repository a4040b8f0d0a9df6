package com.huawei.hms.mlkit.livenessdetection.common;

/**
 * The face the engine found in a frame: its box, size and pose, the frame's rotation in degrees,
 * and whether it is centred, masked or behind sunglasses.
 */
public class LivenessDetectionFaceInfoParcel {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public float width;
    public float height;
    public float yaw;
    public float pitch;
    public float roll;
    public float rotation;
    public float faceRotation;
    public boolean isMask;
    public boolean isSunglass;
    public boolean isCenter;
}
