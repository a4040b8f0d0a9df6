/*
 * Wraps LivenessDetectionImpl behind one process-wide instance whose synchronized methods
 * serialize initialization, detection and teardown. isInitialized tracks readiness: initialize
 * sets it on success, detect and getFaceInfo initialize lazily while it is false, and release
 * clears it. Failures never propagate. Exceptions are logged, and callers get -1 or a freshly
 * constructed parcel.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.content.Context;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.livenessdetection.LivenessDetectionImpl;
import com.huawei.hms.mlkit.livenessdetection.common.LivenessDetectionFaceInfoParcel;
import com.huawei.hms.mlkit.livenessdetection.common.LivenessDetectionFrameParcel;
import com.huawei.hms.mlkit.livenessdetection.common.LivenessDetectionOptionsParcel;
import com.huawei.hms.mlkit.livenessdetection.common.LivenessDetectionParcel;
import com.huawei.hms.mlsdk.common.MLApplication;

public class RemoteLivenessDetector {
    public boolean isInitialized = false;

    public RemoteLivenessDetector() {
    }

    /**
     * Returns 0 on success, and -1 for any other return code or an exception. A failed call leaves
     * isInitialized unchanged.
     */
    public synchronized int initialize(LivenessDetectionOptionsParcel livenessOptions) {
        SmartLog.i("remoteOnDeviceLivenessDetection", "initial IS_REMOVED_DYNAMIC is true");
        int ret = -1;

        try {
            // The context comes from MLApplication.getInstance, not from a parameter.
            ret = LivenessDetectionImpl.getInstance().initialize(MLApplication.getInstance().getAppContext(), livenessOptions);
            if (ret == 0) {
                isInitialized = true;
            } else {
                ret = -1;
            }
        } catch (Exception e) {
            SmartLog.e("remoteOnDeviceLivenessDetection", "initialize Exception e: " + e);
        }

        return ret;
    }

    public synchronized LivenessDetectionParcel detect(Context context, LivenessDetectionFrameParcel frame, LivenessDetectionOptionsParcel options) {
        // Created up front, so a failed initialization or a thrown exception still returns a
        // parcel.
        LivenessDetectionParcel result = new LivenessDetectionParcel();
        if (!this.isInitialized && this.initialize(options) >= 0) {
            this.isInitialized = true;
        }

        if (!this.isInitialized) {
            return result;
        } else {
            try {
                SmartLog.i("remoteOnDeviceLivenessDetection", "detect IS_REMOVED_DYNAMIC is true");
                result = LivenessDetectionImpl.getInstance().detect(frame, options);
            } catch (Exception e) {
                SmartLog.e("remoteOnDeviceLivenessDetection", "detect Exception e: " + e);
            }

            return result;
        }
    }

    public synchronized LivenessDetectionFaceInfoParcel getFaceInfo(Context context, LivenessDetectionFrameParcel frame, LivenessDetectionOptionsParcel options, float xScale, float yScale) {
        LivenessDetectionFaceInfoParcel result = new LivenessDetectionFaceInfoParcel();
        if (!this.isInitialized && this.initialize(options) >= 0) {
            this.isInitialized = true;
        }

        if (!this.isInitialized) {
            return result;
        } else {
            try {
                result = LivenessDetectionImpl.getInstance().getFaceInfo(frame, options, xScale, yScale);
            } catch (Exception e) {
                SmartLog.e("remoteOnDeviceLivenessDetection", "detect Exception e: " + e);
            }

            return result;
        }
    }

    /**
     * Tears down only when initialized, so a repeated release is a no-op. The next detect or
     * getFaceInfo initializes again.
     */
    public synchronized void release(Context context) {
        if (this.isInitialized) {
            // destroy logs and swallows exceptions, so isInitialized is cleared even if teardown
            // fails.
            destroy();
            this.isInitialized = false;
        }
    }

    public synchronized void destroy() {
        try {
            LivenessDetectionImpl.getInstance().destroy();
        } catch (Exception e) {
            SmartLog.e("remoteOnDeviceLivenessDetection", "destroy Exception e: " + e);
        }

    }

    public synchronized void attachContext(Context context) {
    }

    /**
     * INSTANCE is created when InstanceHolder is first accessed, and JVM class initialization
     * makes that creation happen exactly once.
     */
    static final class InstanceHolder {
        public static final RemoteLivenessDetector INSTANCE = new RemoteLivenessDetector();
    }
}
