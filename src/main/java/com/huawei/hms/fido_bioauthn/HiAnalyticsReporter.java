/*
 * Thin wrappers over HiAnalyticsClient that tag each event with the modality's key and a fixed kit
 * id; the transaction id returned by reportEntry must be passed to the matching exit call.
 */
package com.huawei.hms.fido_bioauthn;

import android.content.Context;

import com.huawei.hms.support.hianalytics.HiAnalyticsClient;

/**
 * 事件埋点上报工具类
 */
public class HiAnalyticsReporter {
    private static final int KIT_ID = 60300304;

    public static String reportEntry(Context context, BioAuthnModality source) {
        return HiAnalyticsClient.reportEntry(context, source.getValue(), KIT_ID);
    }

    public static void reportExit(Context context, BioAuthnModality source, String transId) {
        HiAnalyticsClient.reportExit(context,
                source.getValue(), transId, 0, 0, KIT_ID);
    }

    /**
     * Differs from reportExit only by passing 1 and the caller's error code where the success call
     * passes 0 and 0.
     */
    public static void reportExitWithError(Context context, BioAuthnModality source, String transId, int errorCode) {
        HiAnalyticsClient.reportExit(context,
                source.getValue(), transId, 1, errorCode, KIT_ID);
    }
}
