package com.huawei.hms.mlsdk.handkeypoint;

import java.util.Arrays;

/**
 * Configures hand keypoint detection-related settings.
 *
 * You can create an object of this class using the {@link MLHandKeypointAnalyzerSetting.Factory} and by calling
 * the corresponding methods in the {@link MLHandKeypointAnalyzerSetting.Factory}.
 */
public class MLHandKeypointAnalyzerSetting {
    /**
     * All types.
     */
    public static final int TYPE_ALL = 0;
    /**
     * Gets hand keypoints only.
     */
    public static final int TYPE_KEYPOINT_ONLY = 1;
    /**
     * Gets hand rectangles only.
     */
    public static final int TYPE_RECT_ONLY = 2;

    /**
     * Default maximum number of hands that can be returned after identification.
     */
    public static final int MAX_HANDS_NUM = 10;

    private final int sceneType;

    private final int maxHandResults;

    /**
     * Only the Factory calls this, and it has already limited both values, so no checks are
     * repeated here.
     */
    private MLHandKeypointAnalyzerSetting(int sceneType, int maxHandResults) {
        this.sceneType = sceneType;
        this.maxHandResults = maxHandResults;
    }

    /**
     * Obtains the recognition type set by users.
     *
     * @return Current hand keypoint recognition mode.
     */
    public int getSceneType() {
        return sceneType;
    }

    /**
     * Obtains the maximum number of hands that can be identified.
     *
     * @return int Maximum number of hands that can be identified.
     */
    public int getMaxHandResults() {
        return maxHandResults;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so a null argument returns false without a separate check.
        if (!(object instanceof MLHandKeypointAnalyzerSetting)) {
            return false;
        }
        MLHandKeypointAnalyzerSetting setting = (MLHandKeypointAnalyzerSetting) object;
        return setting.sceneType == this.sceneType
            && setting.maxHandResults == this.maxHandResults;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal settings always get equal hash
        // codes.
        return Arrays.hashCode(new Object[] {this.sceneType, this.maxHandResults});
    }

    /**
     * Factory class for creating <b>MLHandKeypointAnalyzerSetting</b> instances.
     */
    public static class Factory {

        private int sceneType;

        private int maxHandResults;

        /**
         * Create a Factory.
         */
        public Factory() {
            // The defaults are all types and up to MAX_HANDS_NUM (10) hands.
            sceneType = TYPE_ALL;
            maxHandResults = MLHandKeypointAnalyzerSetting.MAX_HANDS_NUM;
        }

        /**
         * Sets the recognition type, which can be full-type recognition or hand keypoint recognition only (
         * excluding the hand recognition box).
         *
         * @param type New recognition mode.
         * @return Factory with the changed recognition type.
         */
        public Factory setSceneType(int type) {
            // Only 1 (TYPE_KEYPOINT_ONLY) and 2 (TYPE_RECT_ONLY) are kept. Any other value, such
            // as 3 or -1, quietly becomes TYPE_ALL and is not rejected.
            if (type > TYPE_ALL && type <= TYPE_RECT_ONLY) {
                this.sceneType = type;
            } else {
                this.sceneType = TYPE_ALL;
            }
            return this;
        }

        /**
         * Sets the maximum number of hands that can be recognized.
         *
         * @param maxHandResults new maximum number.
         * @return Factory with the changed maximum number.
         */
        public Factory setMaxHandResults(int maxHandResults) {
            // A negative count resets to MAX_HANDS_NUM. Zero is kept as given, and there is no
            // upper bound, so 50 stays 50.
            if (maxHandResults < 0) {
                this.maxHandResults = MLHandKeypointAnalyzerSetting.MAX_HANDS_NUM;
            } else {
                this.maxHandResults = maxHandResults;
            }

            return this;
        }

        /**
         * Creates an {@link MLHandKeypointAnalyzerSetting} instance based on the current Factory.
         *
         * @return {@link MLHandKeypointAnalyzerSetting} instance.
         */
        public MLHandKeypointAnalyzerSetting create() {
            return new MLHandKeypointAnalyzerSetting(sceneType, maxHandResults);
        }
    }
}
