package com.huawei.hms.mlsdk.livenessdetection;

/**
 * Fields are fixed at construction; instances are created through Builder.
 */
public final class MLLivenessCaptureConfig {
    /**
     * detect wear mask
     */
    public static final int DETECT_MASK = 1;

    private int type;

    private boolean switchMask;

    private boolean switchSunglass;

    private int options;

    private MLLivenessCaptureConfig(int type, boolean switchMask, boolean switchSunglass, int options) {
        this.type = type;
        this.switchMask = switchMask;
        this.switchSunglass = switchSunglass;
        this.options = options;
    }

    /**
     * get detection options
     * @return int
     */
    public int getOptions() {
        return options;
    }

    /**
     * get detection type
     * @return int
     */
    public int getType() {
        return type;
    }

    /**
     * if do mask detection
     * @return boolean
     */
    public boolean isSwitchMask() {
        return switchMask;
    }

    /**
     * is do sunglass detection
     * @return boolean
     */
    public boolean isSwitchSunglass() {
        return switchSunglass;
    }

    /**
     * Builder for MLLivenessCaptureConfig
     */
    public static final class Builder {
        private int type = 0;

        private int options;

        private boolean switchMask = false;

        private boolean switchSunglass = false;

        /**
         * build the MLLivenessCaptureConfig
         * @return MLLivenessCaptureConfig
         */
        public MLLivenessCaptureConfig build() {
            // The mask and sunglass flags are set only by setOptions. Without that call both stay
            // false and options stays 0.
            return new MLLivenessCaptureConfig(this.type, this.switchMask, this.switchSunglass, this.options);
        }

        /**
         * set detection options
         * @param options int
         * @return Builder
         */
        public Builder setOptions(int options) {
            this.options = options;
            // Bit 0 (DETECT_MASK) turns on mask detection and bit 1 (value 2) turns on sunglass
            // detection. Other bits are kept only in options. For example, options 3 sets both
            // flags.
            this.switchMask = (options & MLLivenessCaptureConfig.DETECT_MASK) == MLLivenessCaptureConfig.DETECT_MASK;
            this.switchSunglass = (options & 2) == 2;
            return this;
        }

        /**
         * set detection Type
         * @param type int
         * @return Builder
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }
    }
}
