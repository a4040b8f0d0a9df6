/*
 * An immutable scale, built through the nested Factory. Its value equality makes settings with
 * equal scales key the same cached analyzer.
 */
package com.huawei.hms.mlsdk.imagesuperresolution;

/**
 * Setting of an image super-resolution analyzer: the scale, ISR_SCALE_1X or ISR_SCALE_3X. Part of
 * the analyzer cache key.
 */
public class MLImageSuperResolutionAnalyzerSetting {
    public static final float ISR_SCALE_1X = 1.0f;
    public static final float ISR_SCALE_3X = 3.0f;

    private final float scale;

    private MLImageSuperResolutionAnalyzerSetting(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public boolean equals(Object obj) {
        // Scales are compared exactly, so 3.0f matches ISR_SCALE_3X but a computed 2.9999998f does
        // not.
        return obj instanceof MLImageSuperResolutionAnalyzerSetting
                && ((MLImageSuperResolutionAnalyzerSetting) obj).scale == scale;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(scale);
    }

    public static class Factory {
        /**
         * Defaults to ISR_SCALE_1X; setScale accepts any float, with no check against the two
         * constants.
         */
        private float scale = ISR_SCALE_1X;

        public Factory setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public MLImageSuperResolutionAnalyzerSetting create() {
            return new MLImageSuperResolutionAnalyzerSetting(scale);
        }
    }
}
