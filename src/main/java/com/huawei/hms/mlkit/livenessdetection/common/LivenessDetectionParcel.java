package com.huawei.hms.mlkit.livenessdetection.common;

import android.graphics.Bitmap;

/**
 * The engine's answer for a frame: whether it saw a face, whether the check has ended, and then
 * whether the face is live, with its score, pose and picture.
 */
public class LivenessDetectionParcel {
    public boolean isFace;
    public boolean isEnd;
    public boolean isLive;
    public float score;
    public float yaw;
    public float pitch;
    public float roll;
    public Bitmap bitmap;
}
