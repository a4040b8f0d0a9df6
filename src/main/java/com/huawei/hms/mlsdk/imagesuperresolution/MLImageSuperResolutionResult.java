/*
 * Wraps the output bitmap as given, and getBitmap returns that same reference, so any change to it
 * is shared.
 */
package com.huawei.hms.mlsdk.imagesuperresolution;

import android.graphics.Bitmap;

/**
 * Holds one super-resolved image.
 */
public class MLImageSuperResolutionResult {
    private final Bitmap bitmap;

    public MLImageSuperResolutionResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
