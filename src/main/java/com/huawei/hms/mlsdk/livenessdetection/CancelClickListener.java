/*
 * Click handler for the cancel action. It closes the activity's dialog, reports failure code 11403
 * through the shared capture singleton's callback, and then finishes the activity, in that order.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.view.View;

import com.huawei.hms.mlsdk.livenessdetection.ui.LivenessDetectActivity;

public class CancelClickListener implements View.OnClickListener {
    public final LivenessDetectActivity activity;

    public CancelClickListener(LivenessDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LivenessDetectActivity.getDialog(activity).dismiss();
        MLLivenessCapture.getInstance().notifyFailure(11403);
        activity.finish();
    }
}
