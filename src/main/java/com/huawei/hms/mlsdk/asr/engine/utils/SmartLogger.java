/*
 * Passes info and warning messages unchanged to android.util.Log under the caller's tag, with no
 * formatting or filtering.
 */
package com.huawei.hms.mlsdk.asr.engine.utils;

import android.util.Log;

/**
 * The speech engine's logging, to logcat.
 */
public final class SmartLogger {
    private SmartLogger() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
