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
        int targetWidth = ScreenUtils.getScreenSize(MLLivenessDetectView.f(detectView)).x;
        if (MLLivenessDetectView.d(detectView).getParent() instanceof ViewGroup) {
            targetWidth = ((ViewGroup) MLLivenessDetectView.d(detectView).getParent()).getWidth();
        } else {
            SmartLog.e("MLLivenessSurfaceView", "getParent width error");
        }
        int previewWidth = MLLivenessDetectView.b(detectView).x;
        int previewHeight = MLLivenessDetectView.b(detectView).y;
        // For a 1280x720 preview, the height/width branch gives 0.5625, so a width of 1080 yields
        // a height of 1920.
        float aspectRatio = ScreenUtils.isLandscape(MLLivenessDetectView.f(detectView)) ? (1.0f * ((float) previewWidth)) / ((float) previewHeight) : (1.0f * ((float) previewHeight)) / ((float) previewWidth);
        int targetHeight = (int) (((float) targetWidth) / aspectRatio);
        // Margin fraction per side, e.g. (1080 - 720) / (1080 * 2) = 1/6.
        float width = (((float) targetWidth) - ((float) MLLivenessDetectView.g(detectView).width())) / (((float) targetWidth) * 2.0f);
        float height = (((float) targetHeight) - ((float) MLLivenessDetectView.g(detectView).height())) / (((float) targetHeight) * 2.0f);
        FloatPoint marginRatio = FloatPoint.INSTANCE;
        marginRatio.x = width;
        marginRatio.y = height;
        ViewGroup.LayoutParams layoutParams = MLLivenessDetectView.d(detectView).getLayoutParams();
        layoutParams.width = targetWidth;
        layoutParams.height = targetHeight;
        MLLivenessDetectView.d(detectView).setLayoutParams(layoutParams);
        MLLivenessDetectView.a(detectView, targetHeight);
        // Counting down last means waiters resume only after the new size has been applied.
        MLLivenessDetectView.a.countDown();
    }
}
