package com.huawei.hms.mlsdk.livenessdetection;

import com.huawei.hms.mlsdk.livenessdetection.ui.LivenessDetectActivity;

/**
 * Task of pausing the detection view
 */
public class PauseDetectViewTask implements Runnable {

    public final LivenessDetectActivity activity;

    /**
     * Constructor
     *
     * @param activity the detection activity
     */
    public PauseDetectViewTask(LivenessDetectActivity activity) {
        this.activity = activity;
    }

    /**
     * Posted with a delay from onResume, so this pause lands after the resume that has just run.
     */
    @Override
    public void run() {
        LivenessDetectActivity.getDetectView(activity).onPause();
    }
}
