/*
 * Passes liveness-engine callbacks on to the view's detection callback. Each event is logged under
 * the view's tag, and each capture is copied into a public result object. State changes go to the
 * callback after an optional notice to the view. The handler keeps only the view and reads its
 * callback again on every event.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hms.ml.common.utils.SmartLog;

public class CaptureEventHandler implements LivenessCallback {
    public final MLLivenessDetectView detectView;

    public CaptureEventHandler(MLLivenessDetectView view) {
        detectView = view;
    }

    /**
     * Copies the six fields one at a time into a new MLLivenessCaptureResult, so the engine's
     * LivenessResult object never reaches the caller; the bitmap reference is assigned as is, not
     * duplicated.
     */
    public void onCaptureCompleted(LivenessResult livenessResult) {
        SmartLog.i("MLLivenessSurfaceView", StringBuilderFactory.appendToBuilder("onCaptureCompleted : ").append(livenessResult.toString()).toString());
        boolean isLive = livenessResult.isLive;
        Bitmap bitmap = livenessResult.bitmap;
        float yaw = livenessResult.yaw;
        float roll = livenessResult.roll;
        float pitch = livenessResult.pitch;
        float score = livenessResult.score;
        MLLivenessCaptureResult mLLivenessCaptureResult = new MLLivenessCaptureResult();
        mLLivenessCaptureResult.isLive = isLive;
        mLLivenessCaptureResult.bitmap = bitmap;
        mLLivenessCaptureResult.score = score;
        mLLivenessCaptureResult.yaw = yaw;
        mLLivenessCaptureResult.pitch = pitch;
        mLLivenessCaptureResult.roll = roll;
        MLLivenessDetectView.getDetectCallback(detectView).onCompleted(mLLivenessCaptureResult);
    }

    /**
     * Errors are only logged here; nothing is forwarded to the detection callback.
     */
    public void onCaptureError(String errorMessage) {
        SmartLog.i("MLLivenessSurfaceView", StringBuilderFactory.appendToBuilder("onCaptureError : ").append(errorMessage).toString());
    }

    public void onStateChange(int state, Bundle bundle) {
        SmartLog.i("MLLivenessSurfaceView", StringBuilderFactory.appendToBuilder("onStateChange : ").append(state).toString());
        // Only state 2 notifies the view first, so the view's handler runs before the caller's
        // callback receives the same state.
        if (2 == state) {
            MLLivenessDetectView.onLivenessCheckStarted(detectView);
        }
        MLLivenessDetectView.getDetectCallback(detectView).onStateChange(state, bundle);
    }
}
