/*
 * Creates analyzer factories bound to the initialized MLApplication. getInstance throws
 * IllegalStateException if MLApplication.initialize has not run, and each call returns a new
 * factory.
 */
package com.huawei.hms.mlsdk.imagesuperresolution;

import com.huawei.hms.mlsdk.common.MLApplication;

public class MLImageSuperResolutionAnalyzerFactory {
    private final MLApplication application;

    public static MLImageSuperResolutionAnalyzerFactory getInstance() {
        return new MLImageSuperResolutionAnalyzerFactory(MLApplication.getInstance());
    }

    private MLImageSuperResolutionAnalyzerFactory(MLApplication application) {
        this.application = application;
    }

    public MLImageSuperResolutionAnalyzer getImageSuperResolutionAnalyzer() {
        // With no setting given, the Factory's default scale, ISR_SCALE_1X, is used.
        return getImageSuperResolutionAnalyzer(new MLImageSuperResolutionAnalyzerSetting.Factory().create());
    }

    public MLImageSuperResolutionAnalyzer getImageSuperResolutionAnalyzer(MLImageSuperResolutionAnalyzerSetting setting) {
        return MLImageSuperResolutionAnalyzer.createAnalyzer(application, setting);
    }
}
