// Stand-in for HMS analytics (it reports to Huawei's servers): logs each kit event; an entry gets
// a fresh transaction id.
package com.huawei.hms.support.hianalytics;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public final class HiAnalyticsClient {
    private static final String TAG = "HiAnalyticsClient";

    private HiAnalyticsClient() {
    }

    public static String reportEntry(Context context, String apiName, int kitSdkVersion) {
        String transactionId = UUID.randomUUID().toString();
        Log.i(TAG, "entry " + apiName + " " + transactionId);
        return transactionId;
    }

    public static void reportExit(Context context, String apiName, String transactionId, int statusCode,
            int errorCode, int kitSdkVersion) {
        Log.i(TAG, "exit " + apiName + " " + transactionId + " " + statusCode + "/" + errorCode);
    }
}
