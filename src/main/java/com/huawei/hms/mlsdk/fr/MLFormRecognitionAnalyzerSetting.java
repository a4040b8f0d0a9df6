/*
 * Holds no options: both constructors are empty, and Factory.create builds one through the marker
 * constructor by passing null.
 */
package com.huawei.hms.mlsdk.fr;

import com.huawei.hms.mlsdk.fr.remote.ConstructorMarker;

public class MLFormRecognitionAnalyzerSetting {

    public static class Factory {
        public MLFormRecognitionAnalyzerSetting create() {
            return new MLFormRecognitionAnalyzerSetting(null);
        }
    }

    public MLFormRecognitionAnalyzerSetting() {
    }

    public MLFormRecognitionAnalyzerSetting(ConstructorMarker constructorMarker) {
    }
}
