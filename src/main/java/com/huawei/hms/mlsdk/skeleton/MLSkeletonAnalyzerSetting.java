package com.huawei.hms.mlsdk.skeleton;

/**
 * Setting of a skeleton analyzer: a is the analyzer type (TYPE_NORMAL or TYPE_YOGA), b the most
 * skeletons to report. Part of the analyzer cache key.
 */
public class MLSkeletonAnalyzerSetting {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_YOGA = 1;

    final int a;
    final int b;

    private MLSkeletonAnalyzerSetting(int analyzerType, int maxSkeletons) {
        this.a = analyzerType;
        this.b = maxSkeletons;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MLSkeletonAnalyzerSetting && ((MLSkeletonAnalyzerSetting) obj).a == a
                && ((MLSkeletonAnalyzerSetting) obj).b == b;
    }

    @Override
    public int hashCode() {
        return a * 31 + b;
    }

    public static class Factory {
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
