/*
 * Process-wide entry point that holds the detection config and the caller's callback, checks the
 * camera permission and launches the detection activity. startDetect stores the callback first, so
 * the activity and its listeners can later report results through notifySuccess and notifyFailure
 * on the same singleton. Only the latest callback is kept: each startDetect replaces it, and
 * notifications sent while no callback is set are dropped.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.livenessdetection.ui.LivenessDetectActivity;

public final class MLLivenessCapture {
    private static final String TAG = MLLivenessCapture.class.getSimpleName();

    private MLLivenessCaptureConfig config;

    private Callback callback;

    private MLLivenessCapture() {
        // Starts with a config built from the builder's defaults, so getConfig returns a usable
        // config before any setConfig call.
        config = new MLLivenessCaptureConfig.Builder().build();
    }

    /**
     * get MLLiveness Instance
     * @return MLLivenessCapture instance
     */
    public static synchronized MLLivenessCapture getInstance() {
        // The holder class creates the single instance on first access; the JVM initialises that
        // class only once.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Get detection config
     * @return MLLivenessCaptureConfig
     * @see MLLivenessCaptureConfig
     */
    public MLLivenessCaptureConfig getConfig() {
        return config;
    }

    /**
     * Set detection config
     * @param config MLLivenessCaptureConfig
     * @see MLLivenessCaptureConfig
     */
    public void setConfig(MLLivenessCaptureConfig config) {
        this.config = config;
    }

    /**
     * Start detection
     * @param activity Activity
     * @param callback Callback
     * @see Callback
     */
    public void startDetect(final Activity activity, Callback callback) {
        // The callback is stored before the permission check so a denial can be reported. On
        // denial, failure code 11401 goes to the callback and no activity is started.
        this.callback = callback;
        if (!checkPermissions(activity.getBaseContext(), Manifest.permission.CAMERA)) {
            SmartLog.e(TAG, "need CAMERA permission");
            if (callback != null) {
                this.callback.onFailure(11401);
            }
            return;
        }
        activity.startActivity(new Intent(activity, LivenessDetectActivity.class));
    }

    /**
     * Returns false at the first permission reported as denied and stops checking; an empty list
     * yields true.
     */
    private boolean checkPermissions(Context context, String... permissions) {
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            int result = context.getPackageManager().checkPermission(permission, context.getPackageName());
            if (result == PackageManager.PERMISSION_DENIED) {
                hasAllPermissions = false;
                break;
            }
        }
        return hasAllPermissions;
    }

    public void notifySuccess(MLLivenessCaptureResult result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public void notifyFailure(int errorCode) {
        if (callback != null) {
            callback.onFailure(errorCode);
        }
    }

    public interface Callback {
        /**
         * callback when check success
         * @param result MLLivenessCaptureResult
         * @see MLLivenessCaptureResult
         */
        void onSuccess(MLLivenessCaptureResult result);

        /**
         * callback when check failure
         * @param errorCode int
         */
        void onFailure(int errorCode);

    }

    /**
     * instance holder
     *
     */
    private static class InstanceHolder {

        private static MLLivenessCapture INSTANCE = new MLLivenessCapture();
    }

}
