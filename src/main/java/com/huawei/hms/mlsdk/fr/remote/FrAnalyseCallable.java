/*
 * Callable that runs one form recognition call on the calling thread. It builds an options bundle
 * from the analyzer's app and tags it with the module name and version. It wraps the bundle in an
 * FrOptionsParcel and hands it to the shared RemoteOnDeviceFr instance, together with the frame
 * converted by the analyzer. The returned FrParcel is passed back through the analyzer's
 * convertToJsonObject.
 */
package com.huawei.hms.mlsdk.fr.remote;

import android.os.Bundle;

import com.huawei.hms.mlkit.fr.common.FrOptionsParcel;
import com.huawei.hms.mlkit.fr.common.FrParcel;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.fr.MLFormRecognitionAnalyzer;

import java.util.concurrent.Callable;

public class FrAnalyseCallable implements Callable {
    public final MLFormRecognitionAnalyzer analyzer;
    public final MLFrame frame;

    public FrAnalyseCallable(MLFormRecognitionAnalyzer analyzer, MLFrame frame) {
        this.analyzer = analyzer;
        this.frame = frame;
    }

    @Override
    public Object call() throws Exception {
        Bundle bundle = this.analyzer.app.toBundle();
        bundle.putString("com.huawei.hms.client.service.name:ml-computer-vision", "ml-computer-vision-formrecognition:2.0.4.300");
        FrOptionsParcel frOptionsParcel = new FrOptionsParcel(bundle);
        // detectFromRemote is synchronized on the single shared instance, so concurrent callables
        // run their detections one at a time.
        FrParcel frParcel = RemoteOnDeviceFr.RemoteOnDeviceFrHolder.INSTANCE.detectFromRemote(this.analyzer.app.getAppContext(), this.analyzer.frameToParcel(this.frame), frOptionsParcel);
        return this.analyzer.convertToJsonObject(frParcel);
    }
}
