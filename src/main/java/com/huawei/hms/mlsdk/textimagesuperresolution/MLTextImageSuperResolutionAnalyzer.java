/*
 * Runs text image super-resolution through the shared engine held in
 * TisrServiceHolder.Engine.instance. create() initializes that engine and stores an options
 * Bundle, from which each analysis call builds a fresh TISROptionsParcel. Frames become a
 * TISRFrameParcel and are passed with the app context to the engine's analyse, and the bitmap of
 * the returned parcel becomes the result. stop() calls release on that same shared instance.
 */
package com.huawei.hms.mlsdk.textimagesuperresolution;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.textimagesuperresolution.common.TISRFrameParcel;
import com.huawei.hms.mlkit.textimagesuperresolution.common.TISROptionsParcel;
import com.huawei.hms.mlkit.textimagesuperresolution.common.TISRResultParcel;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.textimagesuperresolution.service.TisrServiceHolder;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

public class MLTextImageSuperResolutionAnalyzer extends MLAnalyzer<MLTextImageSuperResolution> {
    /**
     * The options of this analyzer's application, set by create().
     */
    private Bundle bundle;
    /**
     * Supplies the app context for every engine call and the options copied into bundle.
     */
    private MLApplication application;

    private MLTextImageSuperResolutionAnalyzer(MLApplication application) {
        this.application = application;
    }

    /**
     * Synchronized because each call initializes the shared engine.
     */
    protected static synchronized MLTextImageSuperResolutionAnalyzer create(MLApplication application) {
        MLTextImageSuperResolutionAnalyzer analyzer = new MLTextImageSuperResolutionAnalyzer(application);
        TisrServiceHolder.Engine.instance.initialize(application.getAppContext());
        Bundle options = application.toBundle();
        // This service-name entry goes into the bundle kept by the analyzer, which every later
        // options parcel is built from.
        options.putString("com.huawei.hms.client.service.name:ml-computer-vision", "ml-computer-vision-textimagesuperresolution:2.0.4.300");
        analyzer.bundle = options;
        TISROptionsParcel parcel = new TISROptionsParcel(analyzer.bundle);
        // A non-zero status is only logged; the analyzer is still returned and no exception
        // reaches the caller.
        if (TisrServiceHolder.Engine.instance.initialize(parcel) != 0) {
            SmartLog.e("SDK_TISR_Analyzer", "Initial failed.");
        }
        return analyzer;
    }

    @Override
    public SparseArray<MLTextImageSuperResolution> analyseFrame(MLFrame frame) {
        // A null frame fails at once with IllegalArgumentException instead of giving an empty
        // result.
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        frame.initialize();
        MLFrame targetFrame = frame.getFrame(false, true);
        TISROptionsParcel parcel = new TISROptionsParcel(bundle);
        SparseArray<MLTextImageSuperResolution> list = new SparseArray<MLTextImageSuperResolution>();
        try {
            // The single result goes under key 0. If the engine returns null, toResult throws
            // MLException, which is logged here, and the SparseArray comes back empty.
            list.put(0, toResult(TisrServiceHolder.Engine.instance.analyse(this.application.getAppContext(), toFrameParcel(targetFrame), parcel)));
        } catch (MLException e) {
            SmartLog.e("SDK_TISR_Analyzer", e.getMessage());
        }
        return list;
    }

    /**
     * Checks and prepares the frame on the calling thread, then runs the engine call in the
     * background. An MLException from a missing result surfaces through the returned Task instead
     * of being thrown from this method.
     */
    public Task<MLTextImageSuperResolution> asyncAnalyseFrame(final MLFrame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        frame.initialize();
        final MLFrame f = frame.getFrame(false, true);
        return Tasks.callInBackground(new Callable<MLTextImageSuperResolution>() {
            @Override
            public MLTextImageSuperResolution call() throws Exception {
                TISROptionsParcel parcel = new TISROptionsParcel(bundle);
                return toResult(TisrServiceHolder.Engine.instance.analyse(application.getAppContext(), toFrameParcel(f), parcel));
            }
        });
    }

    public void stop() {
        TisrServiceHolder.Engine.instance.release(this.application.getAppContext());
    }

    /**
     * Takes width and height from the frame's bitmap, format and rotation from its properties, and
     * raw bytes only when a ByteBuffer exists. Any exception is logged and null is returned, for
     * instance from array() on a buffer with no backing array. Both analyse paths pass that null
     * on unchanged.
     */
    private static TISRFrameParcel toFrameParcel(MLFrame frame) {
        MLFrame.Property property = frame.acquireProperty();
        try {
            TISRFrameParcel frameParcel = new TISRFrameParcel();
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
            Log.e("SDK_TISR_Analyzer", "toFrameParcel failed: " + e.getMessage());
        }
        return null;
    }

    /**
     * A null parcel becomes an MLException, so both analyse paths treat a missing result as an
     * error; otherwise only the parcel's bitmap is kept.
     */
    private static final MLTextImageSuperResolution toResult(TISRResultParcel resultParcel) throws MLException {
        if (resultParcel == null) {
            throw new MLException("Image super resolution failed due to no result.", 2);
        }
        return new MLTextImageSuperResolution(resultParcel.bitmap);
    }
}
