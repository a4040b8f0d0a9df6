/*
 * getInstance builds a new factory bound to the global MLApplication on every call. Each
 * getTextImageSuperResolutionAnalyzer call creates a new analyzer through create, which
 * initializes the shared engine again.
 */
package com.huawei.hms.mlsdk.textimagesuperresolution;

import com.huawei.hms.mlsdk.common.MLApplication;

public class MLTextImageSuperResolutionAnalyzerFactory {
    private final MLApplication application;

    public static MLTextImageSuperResolutionAnalyzerFactory getInstance() {
        return new MLTextImageSuperResolutionAnalyzerFactory(MLApplication.getInstance());
    }

    private MLTextImageSuperResolutionAnalyzerFactory(MLApplication application) {
        this.application = application;
    }

    public MLTextImageSuperResolutionAnalyzer getTextImageSuperResolutionAnalyzer() {
        return MLTextImageSuperResolutionAnalyzer.create(this.application);
    }
}
