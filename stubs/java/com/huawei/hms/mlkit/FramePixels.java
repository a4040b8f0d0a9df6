// Part of the stand-ins for the HMS Core vision modules: the grey levels of a frame (from its
// bitmap or its NV21 bytes), and the box of the pixels that differ from the top-left corner.
package com.huawei.hms.mlkit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

public final class FramePixels {
    private FramePixels() {
    }

    /** Grey levels 0-255, row by row; null when the frame has neither a bitmap nor bytes. */
    public static int[] grey(Bitmap bitmap, byte[] nv21, int width, int height) {
        if (bitmap != null) {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i];
                pixels[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            }
            return pixels;
        }
        if (nv21 == null || nv21.length < width * height) {
            return null;
        }
        int[] grey = new int[width * height];
        for (int i = 0; i < grey.length; i++) {
            grey[i] = nv21[i] & 0xff;
        }
        return grey;
    }

    /** The box of the pixels whose grey level differs from the top-left corner's; null if none. */
    public static Rect foreground(int[] grey, int width, int height) {
        Rect box = null;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Math.abs(grey[y * width + x] - grey[0]) > 48) {
                    if (box == null) {
                        box = new Rect(x, y, x + 1, y + 1);
                    } else {
                        box.union(x, y, x + 1, y + 1);
                    }
                }
            }
        }
        return box;
    }
}
