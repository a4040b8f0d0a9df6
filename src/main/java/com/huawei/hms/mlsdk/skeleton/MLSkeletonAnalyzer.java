/*
 * Detects human skeletons in frames by passing frame data to one shared remote skeleton engine,
 * then turning the engine's parcel results into MLSkeleton and MLJoint objects. Analyzers are
 * cached per application key and setting by obtainAnalyzer, which also prepares and initializes
 * the engine before returning one. The asynchronous and synchronous analysis paths both initialize
 * the frame, take getFrame's result and run detectSkeletons. caluteSimilarity turns skeletons back
 * into parcels for the engine's similarity call. stop releases the single engine instance that
 * every analyzer uses, so it affects all cached analyzers.
 */
package com.huawei.hms.mlsdk.skeleton;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.skeleton.common.JointParcel;
import com.huawei.hms.mlkit.skeleton.common.SkeletonFrameParcel;
import com.huawei.hms.mlkit.skeleton.common.SkeletonOptionsParcel;
import com.huawei.hms.mlkit.skeleton.common.SkeletonParcel;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.skeleton.remote.RemoteSkeletonEngine;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class MLSkeletonAnalyzer extends MLAnalyzer<MLSkeleton> {
    private static final String TAG = "MLSkeletonAnalyzer";
    /**
     * Static cache guarded by the synchronized obtainAnalyzer, the only code shown that reads or
     * writes it; reuse of an analyzer depends on AppSettingHolder equality.
     */
    private static Map<AppSettingHolder<MLSkeletonAnalyzerSetting>, MLSkeletonAnalyzer> analyzerCache = new HashMap();
    private MLApplication application;
    /**
     * Built once in the constructor and reused for every detect and similarity call; it holds the
     * analyzer type, the maximum skeleton count and the tagged application bundle.
     */
    private SkeletonOptionsParcel optionsParcel;

    private MLSkeletonAnalyzer(MLApplication application, MLSkeletonAnalyzerSetting setting) {
        this.application = application;
        Bundle param = application.toBundle();
        // Adds the service-name entry to the application bundle; the same key and value are added
        // wherever a bundle is built for the engine.
        param.putString("com.huawei.hms.client.service.name:ml-computer-vision", "ml-computer-vision-skeleton:2.0.3.300");
        this.optionsParcel = new SkeletonOptionsParcel(setting.analyzerType, true, param, setting.maxSkeletons);
    }

    /**
     * Returns a cached analyzer when one exists, but prepares the engine and tries to initialize
     * it on every call. A failed initialization is only logged, so the caller still gets an
     * analyzer and the engine retries initialization lazily on detect.
     */
    protected static synchronized MLSkeletonAnalyzer obtainAnalyzer(MLApplication application, MLSkeletonAnalyzerSetting setting) {
        AppSettingHolder appSettingHolder = AppSettingHolder.create(application.getUniqueKey(), setting);
        MLSkeletonAnalyzer analyzer = analyzerCache.get(appSettingHolder);
        if (analyzer == null) {
            analyzer = new MLSkeletonAnalyzer(application, setting);
            analyzerCache.put(appSettingHolder, analyzer);
        }
        // prepare runs before initialize so the initializer has a context and the adapter manager
        // can ask for the module if it is missing.
        RemoteSkeletonEngine.InstanceHolder.INSTANCE.prepare(application.getAppContext());
        Bundle param = application.toBundle();
        param.putString("com.huawei.hms.client.service.name:ml-computer-vision", "ml-computer-vision-skeleton:2.0.3.300");
        SkeletonOptionsParcel parcel = new SkeletonOptionsParcel(setting.analyzerType, true, param, setting.maxSkeletons);
        // A negative code means failure; if the engine is already initialized it returns 0 at once
        // without calling the delegate.
        if (RemoteSkeletonEngine.InstanceHolder.INSTANCE.initialize(parcel) < 0) {
            SmartLog.w(TAG, "Initial failed.");
        }
        return analyzer;
    }

    /**
     * The null check runs on the caller thread, so a missing frame throws here rather than failing
     * the Task. Detection itself runs in the background through Tasks.callInBackground.
     */
    public Task<List<MLSkeleton>> asyncAnalyseFrame(final MLFrame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        frame.initialize();
        // The background task only sees this result of getFrame, taken on the caller thread after
        // initialize.
        final MLFrame frameCopy = frame.getFrame(false, true);
        return Tasks.callInBackground(new Callable<List<MLSkeleton>>() {
            public List<MLSkeleton> call() throws Exception {
                return MLSkeletonAnalyzer.this.detectSkeletons(frameCopy);
            }
        });
    }

    /**
     * Builds a fresh bundle, fills a frame parcel from the frame properties, and maps each
     * returned skeleton parcel to an MLSkeleton in the same order. For example, two parcels of 14
     * joints each give two MLSkeletons of 14 MLJoints. A null result gives an empty list, and the
     * engine itself returns empty lists when the module is unavailable or the call fails.
     */
    private List<MLSkeleton> detectSkeletons(MLFrame frame) {
        Bundle param = this.application.toBundle();
        param.putString("com.huawei.hms.client.service.name:ml-computer-vision", "ml-computer-vision-skeleton:2.0.3.300");
        RemoteSkeletonEngine remoteSkeletonEngine = RemoteSkeletonEngine.InstanceHolder.INSTANCE;
        Context appContext = this.application.getAppContext();
        SkeletonFrameParcel frameParcel = new SkeletonFrameParcel();
        MLFrame.Property property = frame.acquireProperty();
        frameParcel.width = property.getWidth();
        frameParcel.height = property.getHeight();
        frameParcel.format = property.getFormatType();
        frameParcel.rotation = property.getQuadrant();
        // Without a buffer, bytes keeps its default value; with one, its backing array is passed.
        ByteBuffer byteBuffer = frame.getByteBuffer();
        if (byteBuffer != null) {
            frameParcel.bytes = byteBuffer.array();
        }
        // The bitmap is left null when the frame has none.
        if (frame.readBitmap() == null) {
            frameParcel.bitmap = null;
        } else {
            frameParcel.bitmap = frame.readBitmap();
        }
        List<SkeletonParcel> result = remoteSkeletonEngine.detect(appContext, param, frameParcel, this.optionsParcel);
        if (result == null) {
            return new ArrayList();
        }
        List<MLSkeleton> skeletonList = new ArrayList<>();
        for (int index = 0; index < result.size(); index++) {
            SkeletonParcel skeletonParcel = result.get(index);
            List<MLJoint> joints = new ArrayList<>();
            for (JointParcel parcelJoint : skeletonParcel.joints) {
                // Unboxes the parcel's Float coordinates and score; a null field would throw
                // NullPointerException here.
                joints.add(new MLJoint(parcelJoint.x.floatValue(), parcelJoint.y.floatValue(), parcelJoint.type, parcelJoint.score.floatValue()));
            }
            skeletonList.add(new MLSkeleton(joints));
        }
        return skeletonList;
    }

    /**
     * Rebuilds parcels from both lists with the same field order that detection uses, then returns
     * the engine's score. The score is 0 when the module is unavailable, initialization fails or
     * the delegate call fails. A null list throws NullPointerException in its loop.
     */
    public float caluteSimilarity(List<MLSkeleton> lastRsList, List<MLSkeleton> curRsList) {
        List<SkeletonParcel> lastRsListParcel = new ArrayList<>();
        for (MLSkeleton lastRs : lastRsList) {
            List<JointParcel> joints = new ArrayList<>();
            for (MLJoint joint : lastRs.getJoints()) {
                joints.add(new JointParcel(Float.valueOf(joint.getPointX()), Float.valueOf(joint.getPointY()), joint.getType(), Float.valueOf(joint.getScore())));
            }
            lastRsListParcel.add(new SkeletonParcel(joints));
        }
        List<SkeletonParcel> curRsListParcel = new ArrayList<>();
        for (MLSkeleton curRs : curRsList) {
            List<JointParcel> joints = new ArrayList<>();
            for (MLJoint joint : curRs.getJoints()) {
                joints.add(new JointParcel(Float.valueOf(joint.getPointX()), Float.valueOf(joint.getPointY()), joint.getType(), Float.valueOf(joint.getScore())));
            }
            curRsListParcel.add(new SkeletonParcel(joints));
        }
        return RemoteSkeletonEngine.InstanceHolder.INSTANCE.calcSimilarity(this.application.getAppContext(), lastRsListParcel, curRsListParcel, optionsParcel);
    }

    /**
     * Runs detection on the calling thread. Keys are positions in detection order, so three
     * skeletons get keys 0, 1 and 2.
     */
    public SparseArray<MLSkeleton> analyseFrame(MLFrame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        frame.initialize();
        MLFrame frameCopy = frame.getFrame(false, true);
        SparseArray<MLSkeleton> sparseArray = new SparseArray<>();
        List<MLSkeleton> skeletons = detectSkeletons(frameCopy);
        for (int i = 0; i < skeletons.size(); i++) {
            sparseArray.put(i, skeletons.get(i));
        }
        return sparseArray;
    }

    /**
     * Clears the engine's initialized flag after destroying the delegate, so the next detect
     * through any analyzer tries initialization again.
     */
    public void stop() throws IOException {
        RemoteSkeletonEngine.InstanceHolder.INSTANCE.release(this.application.getAppContext());
    }
}
