/*
 * Runs hand keypoint detection through the shared RemoteHandKeypointDetector and turns its parcels
 * into MLHandKeypoints. create reuses one analyzer per app unique key and setting, held in a
 * static map. On every call, create also prepares and initializes the detector. Both analyse paths
 * build an options parcel from the app bundle, scene type and maximum hand count. They convert the
 * frame into a HandKeypointFrameParcel, call detect and convert the returned list.
 * asyncAnalyseFrame runs this in a background Task; analyseFrame runs it on the caller's thread
 * and returns a SparseArray. stop releases the detector that every analyzer shares.
 */
package com.huawei.hms.mlsdk.handkeypoint;

import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.handkeypoint.common.HandJoinParcel;
import com.huawei.hms.mlkit.handkeypoint.common.HandKeypointFrameParcel;
import com.huawei.hms.mlkit.handkeypoint.common.HandKeypointOptionsParcel;
import com.huawei.hms.mlkit.handkeypoint.common.HandKeypointParcel;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.handkeypoint.remote.RemoteHandKeypointDetector;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class MLHandKeypointAnalyzer extends MLAnalyzer<MLHandKeypoints> {
    private static final String SDK_MODULE_NAME = "ml-computer-vision-handkeypoint:";
    private static final String SDK_MODULE_VERSION_KEY_SRC = "com.huawei.hms.client.service.name:ml-computer-vision";
    private static final String TAG = "HandKeypoint_MLHandKeypointAnalyzer";
    /**
     * Keyed by the app's unique key paired with a setting. create returns the existing analyzer
     * when the key is already present.
     */
    private static Map<AppSettingHolder<MLHandKeypointAnalyzerSetting>, MLHandKeypointAnalyzer> appSettingHandKeypointMap = new HashMap();
    private MLApplication app;
    private MLHandKeypointAnalyzerSetting setting;

    private MLHandKeypointAnalyzer(MLApplication application, MLHandKeypointAnalyzerSetting handSetting) {
        this.app = application;
        this.setting = handSetting;
    }

    /**
     * static synchronized makes the map lookup and insert atomic with respect to other create
     * calls. The detector is prepared and initialized even when a cached analyzer is found. A
     * failed initialize is only logged, and the analyzer is still returned.
     */
    protected static synchronized MLHandKeypointAnalyzer create(MLApplication application, MLHandKeypointAnalyzerSetting handSetting) {
        MLHandKeypointAnalyzer analyzer;
        SmartLog.i(TAG, "create|Enter!");
        AppSettingHolder<MLHandKeypointAnalyzerSetting> key = AppSettingHolder.create(application.getUniqueKey(), handSetting);
        analyzer = appSettingHandKeypointMap.get(key);
        if (analyzer == null) {
            analyzer = new MLHandKeypointAnalyzer(application, handSetting);
            appSettingHandKeypointMap.put(key, analyzer);
        }
        RemoteHandKeypointDetector.DetectorHolder.INSTANCE.prepare(application.getAppContext());
        Bundle bundle = application.toBundle();
        bundle.putString(SDK_MODULE_VERSION_KEY_SRC, SDK_MODULE_NAME + "2.0.4.300");
        HandKeypointOptionsParcel handKeypointOptionsParcel = new HandKeypointOptionsParcel(bundle, handSetting.getSceneType(), handSetting.getMaxHandResults());
        if (RemoteHandKeypointDetector.DetectorHolder.INSTANCE.initialize(handKeypointOptionsParcel) < 0) {
            SmartLog.e(TAG, "create|Initial failed.");
        }
        return analyzer;
    }

    /**
     * A null frame throws IllegalArgumentException on the caller's thread, before any task is
     * created.
     */
    public Task<List<MLHandKeypoints>> asyncAnalyseFrame(MLFrame frame) {
        if (frame == null) {
            SmartLog.e(TAG, "asyncAnalyseFrame|frame is null!");
            throw new IllegalArgumentException("Missing frame.");
        }
        frame.initialize();
        // The frame is prepared on the caller's thread; the background callable only reads the
        // captured analysisFrame.
        MLFrame analysisFrame = frame.getFrame(false, true);
        return Tasks.callInBackground(new Callable<List<MLHandKeypoints>>() {
            @Override
            public List<MLHandKeypoints> call() throws Exception {
                Bundle bundle = MLHandKeypointAnalyzer.this.app.toBundle();
                bundle.putString(MLHandKeypointAnalyzer.SDK_MODULE_VERSION_KEY_SRC, MLHandKeypointAnalyzer.SDK_MODULE_NAME + "2.0.4.300");
                HandKeypointOptionsParcel handKeypointOptionsParcel = new HandKeypointOptionsParcel(bundle, MLHandKeypointAnalyzer.this.setting.getSceneType(), MLHandKeypointAnalyzer.this.setting.getMaxHandResults());
                // The instance convert(MLFrame) builds the request parcel. The static
                // convert(List) builds the results and turns a null detector result into an empty
                // list.
                List<MLHandKeypoints> results = MLHandKeypointAnalyzer.convert(RemoteHandKeypointDetector.DetectorHolder.INSTANCE.detect(MLHandKeypointAnalyzer.this.app.getAppContext(), MLHandKeypointAnalyzer.this.convert(analysisFrame), handKeypointOptionsParcel));
                if (results.isEmpty()) {
                    SmartLog.e(MLHandKeypointAnalyzer.TAG, "asyncAnalyseFrame|results is empty!");
                }
                return results;
            }
        });
    }

    /**
     * Copies width, height, format and quadrant from the frame's property. The byte array is set
     * only when the frame has a buffer, and the bitmap stays null when the frame has none.
     */
    private HandKeypointFrameParcel convert(MLFrame frame) {
        HandKeypointFrameParcel frameParcel = new HandKeypointFrameParcel();
        MLFrame.Property property = frame.acquireProperty();
        frameParcel.width = property.getWidth();
        frameParcel.height = property.getHeight();
        frameParcel.format = property.getFormatType();
        frameParcel.rotation = property.getQuadrant();
        ByteBuffer byteBuffer = frame.getByteBuffer();
        if (byteBuffer != null) {
            frameParcel.bytes = byteBuffer.array();
        }
        if (frame.readBitmap() == null) {
            frameParcel.bitmap = null;
        } else {
            frameParcel.bitmap = frame.readBitmap();
        }
        return frameParcel;
    }

    @Override
    public SparseArray<MLHandKeypoints> analyseFrame(MLFrame frame) {
        if (frame == null) {
            SmartLog.e(TAG, "analyseFrame|frame is null!");
            throw new IllegalArgumentException("Missing frame.");
        }
        frame.initialize();
        MLFrame analysisFrame = frame.getFrame(false, true);
        // Keys are the list positions, so two detected hands give keys 0 and 1.
        SparseArray<MLHandKeypoints> skeletonsSparseArray = new SparseArray<>();
        Bundle bundle = this.app.toBundle();
        bundle.putString(SDK_MODULE_VERSION_KEY_SRC, SDK_MODULE_NAME + "2.0.4.300");
        HandKeypointOptionsParcel handKeypointOptionsParcel = new HandKeypointOptionsParcel(bundle, this.setting.getSceneType(), this.setting.getMaxHandResults());
        List<MLHandKeypoints> skeletons = convert(RemoteHandKeypointDetector.DetectorHolder.INSTANCE.detect(this.app.getAppContext(), convert(analysisFrame), handKeypointOptionsParcel));
        if (skeletons.isEmpty()) {
            SmartLog.e(TAG, "analyseFrame|results is empty!");
        }
        for (int i = 0; i < skeletons.size(); i++) {
            skeletonsSparseArray.put(i, skeletons.get(i));
        }
        return skeletonsSparseArray;
    }

    /**
     * All analyzers use the same detector instance, so stopping one releases detection for every
     * analyzer.
     */
    public void stop() {
        SmartLog.i(TAG, "stop|Enter!");
        RemoteHandKeypointDetector.DetectorHolder.INSTANCE.release(this.app.getAppContext());
    }

    /**
     * Each HandKeypointParcel becomes one MLHandKeypoints that keeps its joints in order, plus its
     * rect and rectScore. For example, a hand parcel with three joints yields three keypoints in
     * the same order.
     */
    private static List<MLHandKeypoints> convert(List<HandKeypointParcel> parcelList) {
        List<MLHandKeypoints> mlHandKeypoints = new ArrayList<>();
        if (parcelList == null) {
            SmartLog.w(TAG, "convert|result is null!");
            return new ArrayList<>();
        }
        for (int i = 0; i < parcelList.size(); i++) {
            HandKeypointParcel handKeypointParcel = parcelList.get(i);
            List<MLHandKeypoint> handKeypoints = new ArrayList<>();
            for (HandJoinParcel handJoinParcel : handKeypointParcel.joints) {
                // The boxed x, y and score are unboxed and passed in the constructor's x, y, type,
                // score order.
                handKeypoints.add(new MLHandKeypoint(handJoinParcel.x.floatValue(), handJoinParcel.y.floatValue(), handJoinParcel.type, handJoinParcel.score.floatValue()));
            }
            mlHandKeypoints.add(new MLHandKeypoints(handKeypoints, parcelList.get(i).rect, parcelList.get(i).rectScore.floatValue()));
        }
        return mlHandKeypoints;
    }
}
