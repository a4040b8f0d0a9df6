// Stand-in for HMS ML analytics (it reports to Huawei's servers): logs each timed call and timer.
package com.huawei.hms.mlkit.common.ha;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Single shared instance that only writes to logcat; logEnd logs the call's elapsed milliseconds
 * since logBegin.
 */
public final class HianalyticsLogProvider {
    private static final String TAG = "HianalyticsLogProvider";
    private static final HianalyticsLogProvider INSTANCE = new HianalyticsLogProvider();

    private HianalyticsLogProvider() {
    }

    public static HianalyticsLogProvider getInstance() {
        return INSTANCE;
    }

    public void initTimer(String module) {
        Log.i(TAG, "timer " + module);
    }

    public void reportAndCancelTimer(String module) {
        Log.i(TAG, "timer " + module + " reported");
    }

    public HianalyticsLog logBegin(Context context, Bundle bundle) {
        return new HianalyticsLog();
    }

    public void logEnd(HianalyticsLog log) {
        Log.i(TAG, log.moduleName + "." + log.apiName + " " + log.apkVersion + " took "
                + (System.currentTimeMillis() - log.begin) + " ms");
    }
}
