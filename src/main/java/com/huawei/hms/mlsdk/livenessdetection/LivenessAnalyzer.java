/*
 * Bridges MLFrame input and the shared RemoteLivenessDetector. getInstance caches one analyzer per
 * application key and settings in a static map, and it tries to initialize the detector on every
 * call. analyseFrame and detectFaceInfo each turn the frame into a LivenessDetectionFrameParcel
 * through toFrameParcel and build an options parcel from the application bundle. Each then calls
 * the detector and copies the returned parcel into a LivenessResult or a FaceInfo. release tears
 * down the detector that every cached analyzer shares.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.livenessdetection.common.LivenessDetectionFaceInfoParcel;
import com.huawei.hms.mlkit.livenessdetection.common.LivenessDetectionFrameParcel;
import com.huawei.hms.mlkit.livenessdetection.common.LivenessDetectionOptionsParcel;
import com.huawei.hms.mlkit.livenessdetection.common.LivenessDetectionParcel;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class LivenessAnalyzer extends MLAnalyzer<LivenessResult> {
    public static final String TAG = "s";
    /**
     * Read and written only inside the class-synchronized getInstance.
     */
    public static Map<AppSettingHolder<DetectionSettings>, LivenessAnalyzer> analyzerCache = new HashMap<>();
    /**
     * Replaced by getInstance when a cached analyzer is reused; detectFaceInfo reads its mask and
     * sunglass switches.
     */
    public DetectionSettings settings;
    public MLApplication application;

    public LivenessAnalyzer(MLApplication application, DetectionSettings settings) {
        this.application = application;
        this.settings = settings;
    }

    public void release() throws IOException {
        // The detector is one shared instance, so releasing through any analyzer affects every
        // cached analyzer.
        RemoteLivenessDetector.InstanceHolder.INSTANCE.release(application.getAppContext());
    }

    @Override
    public SparseArray<LivenessResult> analyseFrame(MLFrame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        MLFrame frameInner = frame.getFrame(false, true);
        SparseArray<LivenessResult> detect = new SparseArray<>();
        Bundle bundle = application.toBundle();
        // Only the service-name entry is added here. Unlike detectFaceInfo, no mask or sunglass
        // switches are set on these options.
        bundle.putString("com.huawei.hms.client.service.name:ml-computer-vision", "ml-computer-vision-livenessdetection:2.0.5.300");
        LivenessDetectionOptionsParcel options = new LivenessDetectionOptionsParcel(bundle);
        // When the detector cannot initialize, detect returns a freshly constructed parcel
        // instead of throwing.
        LivenessDetectionParcel livenessResult = RemoteLivenessDetector.InstanceHolder.INSTANCE.detect(application.getAppContext(), toFrameParcel(frameInner), options);
        boolean isLive = livenessResult.isLive;
        Bitmap bitmap = livenessResult.bitmap;
        float yaw = livenessResult.yaw;
        float roll = livenessResult.roll;
        float pitch = livenessResult.pitch;
        float score = livenessResult.score;
        boolean isEnd = livenessResult.isEnd;
        boolean hasFace = livenessResult.isFace;

        // Copies each parcel field into a new result; the handler may later replace its bitmap
        // with a rotated copy.
        LivenessResult resultNew = new LivenessResult();
        resultNew.isLive = isLive;
        resultNew.bitmap = bitmap;
        resultNew.score = score;
        resultNew.yaw = yaw;
        resultNew.pitch = pitch;
        resultNew.roll = roll;
        resultNew.isEnd = isEnd;
        resultNew.hasFace = hasFace;
        // Always stored under key 0, where LivenessAnalyzeHandler reads it.
        detect.put(0, resultNew);
        return detect;
    }

    /**
     * Builds the parcel from the frame's bytes, size, quadrant, format and bitmap, then assigns
     * the same values to the parcel fields again.
     */
    public final LivenessDetectionFrameParcel toFrameParcel(MLFrame frame) {
        MLFrame.Property property = frame.acquireProperty();
        LivenessDetectionFrameParcel livenessFrameParcel
                = new LivenessDetectionFrameParcel(frame.getByteBuffer().array(), property.getWidth(), property.getHeight(), property.getQuadrant(),
                property.getFormatType(), frame.readBitmap());
        livenessFrameParcel.width = property.getWidth();
        livenessFrameParcel.height = property.getHeight();
        livenessFrameParcel.format = property.getFormatType();
        livenessFrameParcel.rotation = property.getQuadrant();
        ByteBuffer buffer = frame.getByteBuffer();

        // bytes are reassigned only when the frame has a byte buffer.
        if (buffer != null) {
            livenessFrameParcel.bytes = buffer.array();
        }

        if (frame.readBitmap() == null) {
            livenessFrameParcel.bitmap = null;
        } else {
            livenessFrameParcel.bitmap = frame.readBitmap();
        }

        return livenessFrameParcel;
    }

    /**
     * An equal key returns the cached analyzer with the new settings swapped in. Every call also
     * tries to initialize the shared detector. Failure is only logged, and detect and
     * getFaceInfo retry later.
     */
    public static synchronized LivenessAnalyzer getInstance(MLApplication application, DetectionSettings settings) {
        SmartLog.i(TAG, "create");
        // The cache key pairs the application's unique key with the settings, and
        // DetectionSettings equality looks only at typeKey.
        AppSettingHolder<DetectionSettings> settingHolder = AppSettingHolder.create(application.getUniqueKey(), settings);
        LivenessAnalyzer analyzer = analyzerCache.get(settingHolder);
        if (analyzer == null) {
            analyzer = new LivenessAnalyzer(application, settings);
            analyzerCache.put(settingHolder, analyzer);
        } else {
            // Reuse hands the new mask and sunglass switches to the cached analyzer.
            analyzer.settings = settings;
        }

        RemoteLivenessDetector.InstanceHolder.INSTANCE.attachContext(application.getAppContext());
        Bundle bundle = application.toBundle();
        bundle.putString("com.huawei.hms.client.service.name:ml-computer-vision", "ml-computer-vision-livenessdetection:2.0.5.300");
        LivenessDetectionOptionsParcel options = new LivenessDetectionOptionsParcel(bundle);
        if (RemoteLivenessDetector.InstanceHolder.INSTANCE.initialize(options) < 0) {
            SmartLog.w(TAG, "Initial failed.");
        }
        return analyzer;
    }

    /**
     * Builds options that carry the mask and sunglass switches and the screen scale from
     * FloatPoint.INSTANCE, asks the detector for face info, and copies each parcel field into a
     * new FaceInfo.
     */
    public FaceInfo detectFaceInfo(MLFrame frame) throws IllegalArgumentException {
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        MLFrame save = frame.getFrame(false, true);
        Bundle bundle = application.toBundle();
        bundle.putString("com.huawei.hms.client.service.name:ml-computer-vision", "ml-computer-vision-livenessdetection:2.0.5.300");

        LivenessDetectionOptionsParcel options = new LivenessDetectionOptionsParcel(bundle);
        options.switchMask = (settings.isMask);
        options.switchSunglass = (settings.isSunglass);
        FloatPoint screenScaleData = FloatPoint.INSTANCE;
        float xScale = screenScaleData.x;
        float yScale = screenScaleData.y;
        SmartLog.i(TAG, "ScreenScaleData: xScale: " + xScale + " yScale: " + yScale);
        // If the detector cannot initialize, getFaceInfo returns a freshly constructed parcel
        // instead of throwing.
        LivenessDetectionFaceInfoParcel detectFaceInfo
                = RemoteLivenessDetector.InstanceHolder.INSTANCE.getFaceInfo(application.getAppContext(), toFrameParcel(save), options, xScale, yScale);
        FaceInfo faceInfo = new FaceInfo();
        faceInfo.leftBound = detectFaceInfo.left;
        faceInfo.topBound = detectFaceInfo.top;
        faceInfo.rightBound = detectFaceInfo.right;
        faceInfo.bottomBound = detectFaceInfo.bottom;
        faceInfo.yaw = detectFaceInfo.yaw;
        faceInfo.pitch = detectFaceInfo.pitch;
        faceInfo.roll = detectFaceInfo.roll;
        faceInfo.faceWidth = detectFaceInfo.width;
        faceInfo.faceHeight = detectFaceInfo.height;
        faceInfo.rotation = detectFaceInfo.rotation;
        faceInfo.isMask = detectFaceInfo.isMask;
        faceInfo.isSunglass = detectFaceInfo.isSunglass;
        faceInfo.isCenter = detectFaceInfo.isCenter;
        faceInfo.faceRotation = detectFaceInfo.faceRotation;

        return faceInfo;
    }
}
