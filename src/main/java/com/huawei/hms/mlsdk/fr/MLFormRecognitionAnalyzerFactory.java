/*
 * Builds form recognition analyzers for one MLApplication by passing a setting to
 * MLFormRecognitionAnalyzer.create. getInstance makes a new factory on each call and uses the
 * default application when none is given. The no-argument getFormRecognitionAnalyzer uses the
 * static ttrSetting, which the setting Factory creates once.
 */
package com.huawei.hms.mlsdk.fr;

import com.huawei.hms.mlsdk.common.MLApplication;

public class MLFormRecognitionAnalyzerFactory {
    public final MLApplication application;
    public static MLFormRecognitionAnalyzerSetting ttrSetting = new MLFormRecognitionAnalyzerSetting.Factory().create();

    public static MLFormRecognitionAnalyzerFactory getInstance() {
        return getInstance(MLApplication.getInstance());
    }

    public MLFormRecognitionAnalyzer getFormRecognitionAnalyzer() {
        return MLFormRecognitionAnalyzer.create(this.application, ttrSetting);
    }

    public static MLFormRecognitionAnalyzerFactory getInstance(MLApplication mLApplication) {
        return new MLFormRecognitionAnalyzerFactory(mLApplication);
    }

    public MLFormRecognitionAnalyzerFactory(MLApplication mLApplication) {
        this.application = mLApplication;
    }

    public MLFormRecognitionAnalyzer getFormRecognitionAnalyzer(MLFormRecognitionAnalyzerSetting mLFormRecognitionAnalyzerSetting) {
        return MLFormRecognitionAnalyzer.create(this.application, mLFormRecognitionAnalyzerSetting);
    }
}
