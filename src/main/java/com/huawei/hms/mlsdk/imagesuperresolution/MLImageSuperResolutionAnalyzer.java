/*
 * Runs image super-resolution through the shared RemoteSuperResolutionDetector. createAnalyzer
 * caches one analyzer for each pair of application key and setting. It also prepares and
 * initializes the detector and stores the application bundle with a service-name entry added.
 * analyseFrame and asyncAnalyseFrame convert the frame and package it into an IsrFrameParcel. They
 * build options from the stored bundle and the setting's scale, then map the returned parcel into
 * a result. stop releases the shared detector.
 */
package com.huawei.hms.mlsdk.imagesuperresolution;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.imagesuperresolution.common.IsrFrameParcel;
import com.huawei.hms.mlkit.imagesuperresolution.common.IsrOptionsParcel;
import com.huawei.hms.mlkit.imagesuperresolution.common.IsrResultParcel;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imagesuperresolution.remote.RemoteSuperResolutionDetector;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class MLImageSuperResolutionAnalyzer extends MLAnalyzer<MLImageSuperResolutionResult> {
    /**
     * Keyed by an AppSettingHolder built from the application's unique key and the setting; the
     * shown code only adds entries.
     */
    private static Map<AppSettingHolder<MLImageSuperResolutionAnalyzerSetting>, MLImageSuperResolutionAnalyzer> analyzers =
        new HashMap<>();

    /**
     * This analyzer's application bundle, set by every createAnalyzer call that returns it.
     */
    private Bundle serviceBundle;

    private MLApplication application;

    private MLImageSuperResolutionAnalyzerSetting setting;

    /**
     * Instances are created only by createAnalyzer, which also registers them in the cache.
     */
    private MLImageSuperResolutionAnalyzer(MLApplication application, MLImageSuperResolutionAnalyzerSetting setting) {
        this.application = application;
        this.setting = setting;

    }

    /**
     * Synchronized on the class to guard the static map. On a cache hit it still prepares the
     * detector again, replaces the bundle and tries to initialize. An initialization MLException
     * is only logged, and the analyzer is returned anyway.
     */
    protected static synchronized MLImageSuperResolutionAnalyzer createAnalyzer(MLApplication application,
        MLImageSuperResolutionAnalyzerSetting setting) {
        AppSettingHolder<MLImageSuperResolutionAnalyzerSetting> settingHolder =
            AppSettingHolder.create(application.getUniqueKey(), setting);
        MLImageSuperResolutionAnalyzer analyzer = analyzers.get(settingHolder);
        if (analyzer == null) {
            analyzer = new MLImageSuperResolutionAnalyzer(application, setting);
            analyzers.put(settingHolder, analyzer);
        }
        RemoteSuperResolutionDetector.DetectorHolder.INSTANCE.prepare(application.getAppContext());
        Bundle bundle = application.toBundle();
        bundle.putString("com.huawei.hms.client.service.name:ml-computer-vision", "ml-computer-vision-imagesuperresolution:2.0.4.300");
        analyzer.serviceBundle = bundle;

        // Options combine the freshly stored bundle with the scale from this call's setting.
        IsrOptionsParcel options = new IsrOptionsParcel(analyzer.serviceBundle, setting.getScale());
        try {
            RemoteSuperResolutionDetector.DetectorHolder.INSTANCE.initialize(options);
        } catch (MLException e) {
            SmartLog.e("MLImageSuperResolutionAnalyzer", "Initial failed." + e.getMessage());
        }
        return analyzer;
    }

    /**
     * A null frame throws on the caller's thread instead of failing the task. Frame conversion
     * also runs on the caller's thread. Only parcel building, detection and result mapping run in
     * the background, and any exception there, including the MLException from toResult, fails the
     * returned task.
     */
    public Task<MLImageSuperResolutionResult> asyncAnalyseFrame(MLFrame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        frame.initialize();
        // Detection uses the frame returned here, not the caller's frame.
        final MLFrame converted = frame.getFrame(false, true);

        return Tasks.callInBackground(new Callable<MLImageSuperResolutionResult>() {
            @Override
            public MLImageSuperResolutionResult call() throws Exception {
                IsrOptionsParcel options = new IsrOptionsParcel(serviceBundle, setting.getScale());
                return toResult(RemoteSuperResolutionDetector.DetectorHolder.INSTANCE.detect(application.getAppContext(), toParcel(converted), options));
            }
        });
    }

    /**
     * Width and height come from the frame's bitmap, and bytes are set only when the frame has a
     * byte buffer. Any exception is logged and null is returned, and that null is passed to the
     * detector as the frame.
     */
    private static IsrFrameParcel toParcel(MLFrame frame) {
        MLFrame.Property property = frame.acquireProperty();
        try {
            IsrFrameParcel frameParcel = new IsrFrameParcel();
            frameParcel.width = frame.readBitmap().getWidth();
            frameParcel.height = frame.readBitmap().getHeight();
            frameParcel.format = property.getFormatType();
            frameParcel.rotation = property.getQuadrant();
            ByteBuffer byteBuffer = frame.getByteBuffer();
            if (byteBuffer != null) {
                frameParcel.bytes = byteBuffer.array();
            }
            frameParcel.bitmap = frame.readBitmap();
            return frameParcel;
        } catch (Exception e) {
            Log.e("MLImageSuperResolutionAnalyzer", "toParcel failed: " + e.getMessage());
        }
        return null;
    }

    @Override
    public SparseArray<MLImageSuperResolutionResult> analyseFrame(MLFrame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        frame.initialize();
        final MLFrame converted = frame.getFrame(false, true);

        IsrOptionsParcel options = new IsrOptionsParcel(serviceBundle, setting.getScale());
        SparseArray<MLImageSuperResolutionResult> sparseArray = new SparseArray<>();
        try {
            sparseArray.put(0, toResult(RemoteSuperResolutionDetector.DetectorHolder.INSTANCE.detect(application.getAppContext(), toParcel(converted), options)));
        } catch (MLException e) {
            SmartLog.e("MLImageSuperResolutionAnalyzer", e.getMessage());
        }
        return sparseArray;
    }

    /**
     * Releases the single shared detector instance, so it affects every analyzer that uses it.
     */
    public void stop() {
        RemoteSuperResolutionDetector.DetectorHolder.INSTANCE.release(application.getAppContext());
    }

    /**
     * A null parcel becomes MLException code 2. Only the parcel's bitmap is carried into the
     * result.
     */
    private static final MLImageSuperResolutionResult toResult(IsrResultParcel parcel) throws MLException {
        if (parcel == null) {
            throw new MLException("Image super resolution failed due to no result.", 2);
        }
        return new MLImageSuperResolutionResult(parcel.bitmap);
    }
}
