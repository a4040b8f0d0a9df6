/*
 * Holds the CameraManager that LivenessAnalyzeHandler asks for the preview width and height when
 * it wraps each frame.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.content.Context;

import com.huawei.hms.ml.camera.CameraManager;

public class CameraHolder {
    public CameraManager cameraManager;

    public CameraHolder(Context context, CameraManager myCameraManager) {
        this.cameraManager = myCameraManager;
    }
}
