/*
 * Hands out skeleton analyzers for the default MLApplication; each getInstance call makes a new
 * factory, and the analyzer comes from MLSkeletonAnalyzer.obtainAnalyzer with a setting, by
 * default one from an unchanged Factory (normal type, one skeleton).
 */
package com.huawei.hms.mlsdk.skeleton;

import com.huawei.hms.mlsdk.common.MLApplication;

public class MLSkeletonAnalyzerFactory {
    private final MLApplication application;

    public static MLSkeletonAnalyzerFactory getInstance() {
        return new MLSkeletonAnalyzerFactory(MLApplication.getInstance());
    }

    private MLSkeletonAnalyzerFactory(MLApplication application) {
        this.application = application;
    }

    public MLSkeletonAnalyzer getSkeletonAnalyzer() {
        return getSkeletonAnalyzer(new MLSkeletonAnalyzerSetting.Factory().create());
    }

    public MLSkeletonAnalyzer getSkeletonAnalyzer(MLSkeletonAnalyzerSetting setting) {
        return MLSkeletonAnalyzer.obtainAnalyzer(application, setting);
    }
}
