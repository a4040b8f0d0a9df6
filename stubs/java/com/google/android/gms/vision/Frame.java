// Stand-in for Google Play services Vision (its barcode module needs Play services on the device):
// an image handed to a detector, as a bitmap or as a camera preview frame (NV21).
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {
    Bitmap bitmap;
    byte[] nv21;
    int width;
    int height;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public byte[] getImageData() {
        return nv21;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            frame.width = bitmap.getWidth();
            frame.height = bitmap.getHeight();
            return this;
        }

        Builder setImageData(byte[] nv21, int width, int height) {
            frame.nv21 = nv21;
            frame.width = width;
            frame.height = height;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
