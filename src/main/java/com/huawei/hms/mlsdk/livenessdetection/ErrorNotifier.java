/*
 * Runnable that, each time it runs, passes error code 11404 to the detection callback of the view
 * it was built with.
 */
package com.huawei.hms.mlsdk.livenessdetection;

public class ErrorNotifier implements Runnable {
    public final MLLivenessDetectView detectView;

    public ErrorNotifier(MLLivenessDetectView view) {
        detectView = view;
    }

    @Override
    public void run() {
        MLLivenessDetectView.getDetectCallback(detectView).onError(11404);
    }
}
