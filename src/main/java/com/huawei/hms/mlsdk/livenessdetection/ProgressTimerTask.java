/*
 * Timer task that adds 3 to a circular progress view's value on each run, on the timer's
 * background thread, and then posts an invalidate to the UI thread. The context must be an
 * Activity, otherwise the cast throws.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.mlsdk.livenessdetection.view.CircleProgressView;

import java.util.TimerTask;

public class ProgressTimerTask extends TimerTask {
    public final CircleProgressView progressView;
    public final Context context;

    public ProgressTimerTask(CircleProgressView progressView, Context context) {
        this.progressView = progressView;
        this.context = context;
    }

    @Override
    public void run() {
        CircleProgressView.setProgress(progressView,
                CircleProgressView.getProgress(progressView) + 3.0f);
        ((Activity) context).runOnUiThread(new InvalidateRunnable(this));
    }
}
