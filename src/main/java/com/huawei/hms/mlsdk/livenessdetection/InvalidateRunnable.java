/*
 * Redraws the progress view of a ProgressTimerTask; it is posted to the UI thread because
 * invalidate() must run there.
 */
package com.huawei.hms.mlsdk.livenessdetection;

public class InvalidateRunnable implements Runnable {
    public final ProgressTimerTask task;

    public InvalidateRunnable(ProgressTimerTask task) { this.task = task; }

    @Override
    public void run() {
        task.progressView.invalidate();
    }
}
