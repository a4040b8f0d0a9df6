/*
 * Stores the camera's reported preview size on the view before asking the view to lay out its
 * preview, so a layout that reads the stored size sees this one.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.graphics.Point;

import com.huawei.hms.ml.camera.CameraManager;

public class PreviewSizeListener implements CameraManager.CameraSizeListener {
    public final MLLivenessDetectView detectView;

    public PreviewSizeListener(MLLivenessDetectView view) {
        detectView = view;
    }

    @Override
    public void postPreviewSize(Point point) {
        MLLivenessDetectView.setPreviewSize(detectView, point);
        detectView.layoutPreview();
    }
}
