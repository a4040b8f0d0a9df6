package com.huawei.hms.cordova.scan.backend.layout;

import android.content.res.Resources;

/**
 * Converts values using the system display density.
 */
public class PxToPixelConverter {

    /**
     * System density value
     */
    private static final float SYSTEM_DENSITY = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Convert px to pixel for using in layout elements
     *
     * @param px value to convert
     * @return int
     */
    public static int pxToPixel(int px) {
        // Scales by the device density read once at class load and rounds to nearest, e.g. 10 at
        // density 2.75 gives 28 (27.5 rounded up).
        return Math.round(px * SYSTEM_DENSITY);
    }
}
