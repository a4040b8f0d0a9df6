/*
 * Immutable result of text image super-resolution that wraps the output Bitmap. Two results are
 * equal when Objects.equal holds for their bitmaps, and hashCode comes from the same bitmap, so
 * equal results hash alike.
 */
package com.huawei.hms.mlsdk.textimagesuperresolution;

import android.graphics.Bitmap;

import com.huawei.hms.mlsdk.internal.client.Objects;

public class MLTextImageSuperResolution {
    private final Bitmap bitmap;

    public MLTextImageSuperResolution(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MLTextImageSuperResolution)) {
            return false;
        }
        MLTextImageSuperResolution other = (MLTextImageSuperResolution) obj;
        return Objects.equal(this.bitmap, other.getBitmap());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.bitmap);
    }
}
