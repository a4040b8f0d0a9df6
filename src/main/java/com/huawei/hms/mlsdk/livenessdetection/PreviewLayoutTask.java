/*
 * Sizes the camera preview to fill the available width at the camera's aspect ratio. It then
 * stores the margin fractions around the face frame in the shared FloatPoint.INSTANCE and saves
 * the new height on the view. The view's static layoutLatch is counted down last, so any thread
 * waiting on it sees the finished layout.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.view.ViewGroup;

import com.huawei.hms.ml.common.utils.SmartLog;

public class PreviewLayoutTask implements Runnable {
    public final MLLivenessDetectView detectView;

    public PreviewLayoutTask(MLLivenessDetectView view) {
        detectView = view;
    }

    @Override
    public void run() {
        // The screen's width is the fallback; the parent's width replaces it when the parent is a
        // ViewGroup.
        int targetWidth = ScreenUtils.getScreenSize(MLLivenessDetectView.getViewContext(detectView)).x;
        if (MLLivenessDetectView.getPreview(detectView).getParent() instanceof ViewGroup) {
            targetWidth = ((ViewGroup) MLLivenessDetectView.getPreview(detectView).getParent()).getWidth();
        } else {
            SmartLog.e("MLLivenessSurfaceView", "getParent width error");
        }
        int previewWidth = MLLivenessDetectView.getPreviewSize(detectView).x;
        int previewHeight = MLLivenessDetectView.getPreviewSize(detectView).y;
        // Landscape uses width/height and portrait uses height/width. For example, a 1280x720
        // preview in portrait gives 0.5625, so a width of 1080 yields a height of
        // (int)(1080/0.5625) = 1920.
        float aspectRatio = ScreenUtils.isLandscape(MLLivenessDetectView.getViewContext(detectView)) ? (float) previewWidth / previewHeight : (float) previewHeight / previewWidth;
        int targetHeight = (int) (targetWidth / aspectRatio);
        // Each margin is the leftover space on one side as a fraction of the full size: a 540-wide
        // face frame in a 1080 width gives (1080-540)/2160 = 0.25.
        float width = (targetWidth - (float) MLLivenessDetectView.getFaceFrame(detectView).width()) / (targetWidth * 2.0f);
        float height = (targetHeight - (float) MLLivenessDetectView.getFaceFrame(detectView).height()) / (targetHeight * 2.0f);
        // FloatPoint.INSTANCE is one shared object, so each run overwrites the margins that any
        // earlier run stored there.
        FloatPoint marginRatio = FloatPoint.INSTANCE;
        marginRatio.x = width;
        marginRatio.y = height;
        ViewGroup.LayoutParams layoutParams = MLLivenessDetectView.getPreview(detectView).getLayoutParams();
        layoutParams.width = targetWidth;
        layoutParams.height = targetHeight;
        MLLivenessDetectView.getPreview(detectView).setLayoutParams(layoutParams);
        MLLivenessDetectView.setPreviewHeight(detectView, targetHeight);
        MLLivenessDetectView.layoutLatch.countDown();
    }
}
