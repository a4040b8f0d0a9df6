/*
 * An immutable value built by its Factory; equals and hashCode compare only the analyzer type and
 * the skeleton limit, so two settings built with the same values are interchangeable.
 */
package com.huawei.hms.mlsdk.skeleton;

/**
 * Setting of a skeleton analyzer: the analyzer type (TYPE_NORMAL or TYPE_YOGA) and the most
 * skeletons to report. Part of the analyzer cache key.
 */
public class MLSkeletonAnalyzerSetting {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_YOGA = 1;

    final int analyzerType;
    final int maxSkeletons;

    private MLSkeletonAnalyzerSetting(int analyzerType, int maxSkeletons) {
        this.analyzerType = analyzerType;
        this.maxSkeletons = maxSkeletons;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MLSkeletonAnalyzerSetting && ((MLSkeletonAnalyzerSetting) obj).analyzerType == analyzerType
                && ((MLSkeletonAnalyzerSetting) obj).maxSkeletons == maxSkeletons;
    }

    @Override
    public int hashCode() {
        // 31 * type + max: TYPE_YOGA with 2 skeletons gives 33; it agrees with equals because both
        // use the same two fields.
        return analyzerType * 31 + maxSkeletons;
    }

    public static class Factory {
        /**
         * Defaults are the normal type and one skeleton; the setters store values without checking
         * them.
         */
        private int analyzerType = TYPE_NORMAL;
        private int maxSkeletons = 1;

        public Factory setAnalyzerType(int analyzerType) {
            this.analyzerType = analyzerType;
            return this;
        }

        public Factory setMaxSkeletons(int maxSkeletons) {
            this.maxSkeletons = maxSkeletons;
            return this;
        }

        public MLSkeletonAnalyzerSetting create() {
            return new MLSkeletonAnalyzerSetting(analyzerType, maxSkeletons);
        }
    }
}
