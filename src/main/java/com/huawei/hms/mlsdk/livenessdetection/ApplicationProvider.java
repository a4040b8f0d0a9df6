/*
 * Wraps the process-wide MLApplication from MLApplication.getInstance so that
 * LivenessAnalyzeHandler can pass it to LivenessAnalyzer.getInstance.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import com.huawei.hms.mlsdk.common.MLApplication;

public class ApplicationProvider {
    public final MLApplication application;

    public ApplicationProvider(MLApplication application) {
        this.application = application;
    }

    public static ApplicationProvider create() {
        MLApplication application = MLApplication.getInstance();
        return new ApplicationProvider(application);
    }
}
