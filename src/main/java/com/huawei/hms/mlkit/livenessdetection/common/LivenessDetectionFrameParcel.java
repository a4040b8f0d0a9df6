package com.huawei.hms.mlkit.livenessdetection.common;

import android.graphics.Bitmap;

/**
 * Frame for the engine: the camera's bytes (NV21) and/or a bitmap, with width, height, rotation
 * (the quadrant, 0 to 3) and format.
 */
public class LivenessDetectionFrameParcel {
    public byte[] bytes;
    public int width;
    public int height;
    public int rotation;
    public int format;
    public Bitmap bitmap;

    public LivenessDetectionFrameParcel(byte[] bytes, int width, int height, int rotation, int format, Bitmap bitmap) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = format;
        this.bitmap = bitmap;
    }
}
