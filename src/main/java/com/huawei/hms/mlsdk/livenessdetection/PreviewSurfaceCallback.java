/*
 * Follows the preview surface's life cycle. On creation the preview is reset to fill its parent
 * and the camera is opened once. On destruction the view's surface-created flag is cleared, so the
 * next creation opens the camera again.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.huawei.hms.ml.common.utils.SmartLog;

public class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    public final MLLivenessDetectView detectView;

    public PreviewSurfaceCallback(MLLivenessDetectView view) {
        detectView = view;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        SmartLog.i("MLLivenessSurfaceView", "surfaceCreated");
        SmartLog.i("TimeDelay", new StringBuilder("surfaceCreated: ").append(System.currentTimeMillis()).toString());
        ViewGroup.LayoutParams layoutParams = MLLivenessDetectView.getPreview(detectView).getLayoutParams();
        // -1 is MATCH_PARENT, which undoes the fixed width and height that PreviewLayoutTask may
        // have set.
        layoutParams.width = -1;
        layoutParams.height = -1;
        MLLivenessDetectView.getPreview(detectView).setLayoutParams(layoutParams);
        // The flag stops a repeated surfaceCreated call from opening the camera a second time
        // while the surface still exists.
        if (!MLLivenessDetectView.isSurfaceCreated(detectView)) {
            MLLivenessDetectView.setSurfaceCreated(detectView, true);
            MLLivenessDetectView.openCamera(detectView, surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        SmartLog.i("MLLivenessSurfaceView", "surfaceDestroyed");
        MLLivenessDetectView.setSurfaceCreated(detectView, false);
    }
}
