/*
 * Click handler that hands a tap on its view to the held activity's back handling, so the button
 * behaves like the system back key.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.view.View;

import com.huawei.hms.mlsdk.livenessdetection.ui.LivenessDetectActivity;

public class BackClickListener implements View.OnClickListener {
    public final LivenessDetectActivity activity;

    public BackClickListener(LivenessDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
