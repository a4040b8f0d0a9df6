/*
 * Creates hand keypoint analyzers bound to the default MLApplication. Each analyzer comes from
 * MLHandKeypointAnalyzer.create, so the same application and setting give back the cached
 * analyzer.
 */
package com.huawei.hms.mlsdk.handkeypoint;

import com.huawei.hms.mlsdk.common.MLApplication;

public class MLHandKeypointAnalyzerFactory {
    /**
     * Built once and shared, so every no-argument getHandKeypointAnalyzer call passes the same
     * setting object.
     */
    private static MLHandKeypointAnalyzerSetting handKeypointSetting = new MLHandKeypointAnalyzerSetting.Factory().create();
    private final MLApplication application;

    /**
     * Returns a new factory on each call, not a shared instance.
     */
    public static MLHandKeypointAnalyzerFactory getInstance() {
        return getInstance(MLApplication.getInstance());
    }

    private static MLHandKeypointAnalyzerFactory getInstance(MLApplication application) {
        return new MLHandKeypointAnalyzerFactory(application);
    }

    private MLHandKeypointAnalyzerFactory(MLApplication application) {
        this.application = application;
    }

    public MLHandKeypointAnalyzer getHandKeypointAnalyzer() {
        return MLHandKeypointAnalyzer.create(this.application, handKeypointSetting);
    }

    public MLHandKeypointAnalyzer getHandKeypointAnalyzer(MLHandKeypointAnalyzerSetting setting) {
        return MLHandKeypointAnalyzer.create(this.application, setting);
    }
}
