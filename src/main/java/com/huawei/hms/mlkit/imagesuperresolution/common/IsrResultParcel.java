package com.huawei.hms.mlkit.imagesuperresolution.common;

import android.graphics.Bitmap;

/**
 * Result of detect: the super-resolved bitmap.
 */
public class IsrResultParcel {
    public Bitmap bitmap;

    public IsrResultParcel(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
