package com.huawei.hms.mlkit.imagesuperresolution.common;

import android.graphics.Bitmap;

/**
 * Frame for detect, carried as a Bitmap and/or raw bytes together with width, height, rotation
 * (the quadrant) and format.
 */
public class IsrFrameParcel {
    public Bitmap bitmap;
    public byte[] bytes;
    public int format;
    public int height;
    public int rotation;
    public int width;
}
