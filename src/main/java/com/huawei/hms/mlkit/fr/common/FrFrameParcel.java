package com.huawei.hms.mlkit.fr.common;

import android.graphics.Bitmap;

/**
 * Frame for detect: the ARGB_8888 bitmap of the form.
 */
public class FrFrameParcel {
    public Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
